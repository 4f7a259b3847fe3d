package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate chat SDK's EMClient (native SDK and IM server not usable here): an
 * in-process IM client. Login takes any non-empty user name and password (the app signs in with the
 * member key as both) and connects; conversations live in memory in {@link EMChatManager}, and
 * while a user is logged in {@link EMSync} takes their messages to the IM service and brings the
 * messages of their groups from it.
 * Callbacks and listeners run on the main thread.
 */
public class EMClient {
    private static final EMClient instance = new EMClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EMChatManager chatManager = new EMChatManager(mainHandler);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;
    private EMSync sync;

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** The signed-in user name, or null when logged out. */
    public String getCurrentUser() {
        return currentUser;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(username)) {
                    callback.onError(EMError.INVALID_USER_NAME, "username is empty");
                } else if (TextUtils.isEmpty(password)) {
                    callback.onError(EMError.INVALID_PASSWORD, "password is empty");
                } else if (currentUser != null) {
                    callback.onError(EMError.USER_ALREADY_LOGIN, "user " + currentUser + " is already logged in");
                } else {
                    currentUser = username;
                    sync = new EMSync(username, password, chatManager);
                    sync.start();
                    for (EMConnectionListener listener : connectionListeners) {
                        listener.onConnected();
                    }
                    callback.onSuccess();
                }
            }
        });
    }

    /** Signs out at once; the conversations stay in memory. */
    public void logout(boolean unbindToken) {
        currentUser = null;
        if (sync != null) {
            sync.finish();
            sync = null;
        }
    }

    /** Hands an outgoing message to the IM service; without a logged-in user it fails. */
    void send(EMMessage message) {
        EMSync current = sync;
        if (current != null) {
            current.send(message);
        } else {
            message.setStatus(EMMessage.Status.FAIL);
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
