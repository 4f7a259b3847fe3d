/*
 * Unlike EaseUI's EaseChatFragment, this stub shows its title in a plain TextView, marks no
 * message as read, plays no notification and sets up no group or chat room listeners; it only
 * lists the conversation and sends from the input menu.
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.PathUtil;
import com.rennofen.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Stand-in for EaseUI's EaseChatFragment (the old EaseUI module is not served): the chat screen of
 * one conversation of the in-process IM client (arguments "chatType": 1 chat, 2 group, 3 chat room;
 * "userId": the conversation id). It lists the conversation's messages through the helper's custom
 * row provider, refreshes when messages are received, and sends from its input menu: text, voice
 * from the recorder, pictures from the device's camera and gallery, each sent through the chat
 * manager.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected EaseVoiceRecorderView voiceRecorderView;
    protected EMConversation conversation;
    protected EaseChatFragmentHelper chatFragmentHelper;
    protected EaseChatInputMenu.ExtendMenuItemClickListener extendMenuItemClickListener;
    private TextView titleBar;

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(EMMessage message);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    /** The same view; roaming (loading history from a server) does not apply in process. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean roaming) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments();
        chatType = fragmentArgs.getInt("chatType", 1);
        toChatUsername = fragmentArgs.getString("userId");
        initView();
        setUpView();
    }

    protected void initView() {
        View view = getView();
        titleBar = (TextView) view.findViewById(R.id.ease_title_bar);
        messageList = (EaseChatMessageList) view.findViewById(R.id.ease_message_list);
        voiceRecorderView = (EaseVoiceRecorderView) view.findViewById(R.id.ease_voice_recorder);
        inputMenu = (EaseChatInputMenu) view.findViewById(R.id.ease_input_menu);
        extendMenuItemClickListener = new EaseChatInputMenu.ExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onExtendMenuItemClick(itemId, view);
                }
            }
        };
        registerExtendMenuItem();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                sendMessage(EaseCommonUtils.createExpressionMessage(toChatUsername, emojicon.getName(), emojicon.getIdentityCode()));
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        sendMessage(EMMessage.createVoiceSendMessage(voiceFilePath, voiceTimeLength, toChatUsername));
                    }
                });
            }
        });
    }

    protected void setUpView() {
        titleBar.setText(toChatUsername);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onEnterToChatDetails();
                }
            }
        });
        // The library's fragment marks all of the conversation's messages read after getting it;
        // this stub leaves them as they are.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, conversationType(), true);
        messageList.init(conversation, chatFragmentHelper == null ? null : chatFragmentHelper.onSetCustomChatRowProvider(),
                new EaseChatMessageList.MessageListItemClickListener() {
                    @Override
                    public boolean onBubbleClick(EMMessage message) {
                        return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
                    }

                    @Override
                    public void onBubbleLongClick(EMMessage message) {
                        if (chatFragmentHelper != null) {
                            chatFragmentHelper.onMessageBubbleLongClick(message);
                        }
                    }

                    @Override
                    public void onUserAvatarClick(EMMessage message) {
                        if (chatFragmentHelper != null) {
                            chatFragmentHelper.onAvatarClick(message);
                        }
                    }

                    @Override
                    public void onUserAvatarLongClick(String username) {
                        if (chatFragmentHelper != null) {
                            chatFragmentHelper.onAvatarLongClick(username);
                        }
                    }
                });
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    /** The base screen registers no extend menu items. */
    protected void registerExtendMenuItem() {
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    protected void hideKeyboard() {
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Stamps the message through the helper and sends it. */
    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        message.setChatType(chatType == 2 ? EMMessage.ChatType.GroupChat
                : chatType == 3 ? EMMessage.ChatType.ChatRoom : EMMessage.ChatType.Chat);
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshSelectLast();
    }

    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, toChatUsername));
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername));
    }

    protected void sendFileByUri(Uri uri) {
        String path = pathOf(uri);
        if (path != null && new File(path).exists()) {
            sendMessage(EMMessage.createFileSendMessage(path, toChatUsername));
        }
    }

    /** Puts "@name " (or "name " without the symbol) into the text field. */
    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        // The library inserts the name only in group chats and not for the current user, and
        // records it as mentioned; this stub inserts it in any chat.
        inputMenu.insertText((autoAddAtSymbol ? "@" : "") + username + " ");
    }

    /** Opens the device's camera; the picture comes back in onActivityResult. */
    protected void selectPicFromCamera() {
        // No EXTRA_OUTPUT is given, unlike the library, which has the camera write a full picture
        // to a file; camera apps then return only a small thumbnail bitmap in the "data" extra,
        // which is what gets saved below.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
    }

    /** Opens the device's gallery; the chosen picture comes back in onActivityResult. */
    protected void selectPicFromLocal() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_LOCAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAMERA && data.getExtras() != null) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            File file = new File(PathUtil.getInstance().getImagePath(), "camera" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                return;
            }
            sendImageMessage(file.getAbsolutePath());
        } else if (requestCode == REQUEST_CODE_LOCAL && data.getData() != null) {
            String path = pathOf(data.getData());
            if (path != null) {
                sendImageMessage(path);
            }
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // The library also marks matching messages read, plays the notifier's tone for them and
        // hands messages of other conversations to its notifier; this stub only refreshes the list
        // once if any message belongs to this chat.
        for (EMMessage message : messages) {
            if (toChatUsername.equals(message.conversationId())) {
                messageList.refreshSelectLast();
                return;
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroy();
    }

    private EMConversation.EMConversationType conversationType() {
        return chatType == 2 ? EMConversation.EMConversationType.GroupChat
                : chatType == 3 ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
    }

    /** The file path of a file: or media content: uri, or null. */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
