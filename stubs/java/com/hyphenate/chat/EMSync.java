package com.hyphenate.chat;

import android.util.Base64;

import com.hyphenate.util.PathUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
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
 * service (https://im.easemob.example, or the system property "im.server"), which adds each text,
 * picture or voice message (its file base64, a voice with its length) to their group under its
 * msgId (one it refuses, or of another type, fails). Then it asks the service for the messages of
 * the user's groups after the last one it got, fetches the file of each picture or voice message
 * into PathUtil's folder and hands them to {@link EMChatManager#receiveMessages(List)} as the SDK's
 * network layer would; the user's own replace the copies sent. Where it got to is kept per user
 * for the life of the process, so a message arrives once.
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
            EMMessageBody body = message.getBody();
            String file = file(message);
            if (!(body instanceof EMTextMessageBody) && file == null) {
                message.setStatus(EMMessage.Status.FAIL);
                continue;
            }
            JSONObject item = new JSONObject().put("user", user).put("password", password).put("msgId", message.getMsgId())
                    .put("to", message.getTo()).put("type", message.getType().name()).put("file", file)
                    .put("attrs", new JSONObject(message.ext()));
            if (body instanceof EMTextMessageBody) {
                item.put("text", ((EMTextMessageBody) body).getMessage());
            } else if (body instanceof EMVoiceMessageBody) {
                item.put("length", ((EMVoiceMessageBody) body).getLength());
            }
            if (request("/im/send", item) == null) {
                message.setStatus(EMMessage.Status.FAIL);
            }
        }
    }

    /** The file of a picture or voice message, base64; null for another type or a file that can't be read. */
    private static String file(EMMessage message) {
        if (message.getType() != EMMessage.Type.IMAGE && message.getType() != EMMessage.Type.VOICE) {
            return null;
        }
        try {
            return Base64.encodeToString(Files.readAllBytes(new File(((EMFileMessageBody) message.getBody()).getLocalUrl()).toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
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
        HttpURLConnection connection = open(System.getProperty("im.server", "https://im.easemob.example") + path);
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

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        return connection;
    }

    /** Saves the file at url into folder under the url's name. */
    private static File fetch(String url, File folder) throws Exception {
        File file = new File(folder, url.substring(url.lastIndexOf('/') + 1));
        try (InputStream in = open(url).getInputStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /**
     * A group text, picture or voice message as the SDK delivers it, a picture or voice with its file
     * fetched: the user's own (from another device) as sent.
     */
    private EMMessage message(JSONObject item) throws Exception {
        EMMessage.Type type = EMMessage.Type.valueOf(item.optString("type", "TXT"));
        EMMessageBody body;
        if (type == EMMessage.Type.IMAGE) {
            body = new EMImageMessageBody(fetch(item.getString("url"), PathUtil.getInstance().getImagePath()));
        } else if (type == EMMessage.Type.VOICE) {
            body = new EMVoiceMessageBody(fetch(item.getString("url"), PathUtil.getInstance().getVoicePath()), item.getInt("length"));
        } else {
            body = new EMTextMessageBody(item.getString("text"));
        }
        EMMessage message;
        if (user.equals(item.getString("from"))) {
            message = EMMessage.createSendMessage(type, body, item.getString("to"));
            message.setStatus(EMMessage.Status.SUCCESS);
        } else {
            message = EMMessage.createReceiveMessage(type);
            message.addBody(body);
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
