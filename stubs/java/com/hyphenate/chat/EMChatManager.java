package com.hyphenate.chat;

import android.os.Handler;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate chat SDK's EMChatManager: the in-process IM client's conversations,
 * held in memory for the life of the process. {@link #receiveMessages(List)} is where incoming
 * messages enter, as the SDK's network layer would hand them over; {@link #sendMessage(EMMessage)}
 * is where outgoing ones leave.
 */
public class EMChatManager {
    private final Handler mainHandler;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** Conversations are always held in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** Stores the message in its conversation (created if needed), in time order. */
    public synchronized void saveMessage(EMMessage message) {
        getConversation(message.conversationId(), conversationType(message.getChatType()), true).appendMessage(message);
    }

    /**
     * Stores the message as being sent and hands it to {@link EMSync}, which takes it to the IM
     * service; the service's copy, brought in by the sync, replaces it as sent.
     */
    public void sendMessage(EMMessage message) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        saveMessage(message);
        EMClient.getInstance().send(message);
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.addIfAbsent(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Entry point of the stand-in for incoming messages (built with EMMessage.createReceiveMessage):
     * while a user is logged in, each is stored in its conversation and the message listeners are
     * told on the main thread. Returns false, storing nothing, when nobody is logged in.
     */
    public boolean receiveMessages(List<EMMessage> messages) {
        if (EMClient.getInstance().getCurrentUser() == null) {
            return false;
        }
        for (EMMessage message : messages) {
            saveMessage(message);
        }
        final List<EMMessage> received = new ArrayList<>(messages);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : messageListeners) {
                    listener.onMessageReceived(received);
                }
            }
        });
        return true;
    }

    private static EMConversation.EMConversationType conversationType(EMMessage.ChatType chatType) {
        switch (chatType) {
            case GroupChat:
                return EMConversation.EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversation.EMConversationType.ChatRoom;
            default:
                return EMConversation.EMConversationType.Chat;
        }
    }
}
