package com.hyphenate.chat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Part of the Hyphenate chat SDK stand-in: the in-process IM client's link to the IM service.
 * While a user is logged in, every half second it first takes the messages the user sent to the
 * service (https://im.easemob.example, or the system property "im.server"), which adds each text to
 * their group under its msgId (one it refuses, or one without text, fails). Then it asks the service
 * for the messages of the user's groups after the last one it got, and hands them to
 * {@link EMChatManager#receiveMessages(List)} as the SDK's network layer would; the user's own
 * replace the copies sent. Where it got to is kept per user for the life of the process, so a
 * message arrives once.
 */
final class EMSync extends Thread {
    private static final Map<String, String> epochs = new HashMap<>();
    private static final Map<String, Integer> positions = new HashMap<>();
    private final String user;
    private final String password;
    private final EMChatManager chatManager;
    private final Queue<EMMessage> outbox = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;

    EMSync(String user, String password, EMChatManager chatManager) {
        super("em-sync");
        this.user = user;
        this.password = password;
        this.chatManager = chatManager;
        setDaemon(true);
    }

    void send(EMMessage message) {
        outbox.add(message);
    }

    void finish() {
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            try {
                push();
                pull();
            } catch (Exception e) {
                // the service is unreachable: try again on the next round
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Sends the queued messages in order; one the service can't be reached for waits for the next round. */
    private void push() throws Exception {
        for (EMMessage message; (message = outbox.peek()) != null; outbox.remove()) {
            if (!(message.getBody() instanceof EMTextMessageBody)) {
                message.setStatus(EMMessage.Status.FAIL);
                continue;
            }
            JSONObject item = new JSONObject().put("user", user).put("password", password).put("msgId", message.getMsgId())
                    .put("to", message.getTo()).put("text", ((EMTextMessageBody) message.getBody()).getMessage())
                    .put("attrs", new JSONObject(message.ext()));
            if (request("/im/send", item) == null) {
                message.setStatus(EMMessage.Status.FAIL);
            }
        }
    }

    private void pull() throws Exception {
        String epoch, after;
        synchronized (EMSync.class) {
            epoch = String.valueOf(epochs.get(user));
            after = String.valueOf(positions.containsKey(user) ? positions.get(user) : 0);
        }
        JSONObject result = request("/im/sync?user=" + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")
                + "&epoch=" + URLEncoder.encode(epoch, "UTF-8") + "&after=" + after, null);
        if (!running || result == null) {
            return;
        }
        JSONArray items = result.getJSONArray("messages");
        List<EMMessage> messages = new ArrayList<>();
        int last = result.getString("epoch").equals(epoch) ? Integer.parseInt(after) : 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            messages.add(message(item));
            last = Math.max(last, item.getInt("seq"));
        }
        if (messages.isEmpty() || chatManager.receiveMessages(messages)) {
            synchronized (EMSync.class) {
                epochs.put(user, result.getString("epoch"));
                positions.put(user, last);
            }
        }
    }

    /** The result of the IM service's answer to path, body posted as JSON when given; null when it refuses. */
    private static JSONObject request(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("im.server", "https://im.easemob.example") + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).optJSONObject("result");
        }
    }

    /** A group text message as the SDK delivers it: the user's own (from another device) as sent. */
    private EMMessage message(JSONObject item) throws Exception {
        EMMessage message;
        if (user.equals(item.getString("from"))) {
            message = EMMessage.createTxtSendMessage(item.getString("text"), item.getString("to"));
            message.setStatus(EMMessage.Status.SUCCESS);
        } else {
            message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.addBody(new EMTextMessageBody(item.getString("text")));
            message.setTo(item.getString("to"));
        }
        message.setFrom(item.getString("from"));
        message.setMsgId(item.getString("msgId"));
        message.setMsgTime(item.getLong("time"));
        message.setChatType(EMMessage.ChatType.GroupChat);
        JSONObject attrs = item.getJSONObject("attrs");
        for (Iterator<String> names = attrs.keys(); names.hasNext(); ) {
            String name = names.next();
            Object value = attrs.get(name);
            if (value instanceof Boolean) {
                message.setAttribute(name, (Boolean) value);
            } else if (value instanceof Integer) {
                message.setAttribute(name, (Integer) value);
            } else {
                message.setAttribute(name, String.valueOf(value));
            }
        }
        return message;
    }
}
