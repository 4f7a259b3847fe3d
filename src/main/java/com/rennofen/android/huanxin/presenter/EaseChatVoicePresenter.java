/*
 * Supplies the chat row for voice messages by overriding EaseChatRowPresenter's onCreateChatRow
 * hook with an EaseChatRowVoice.
 */
package com.rennofen.android.huanxin.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoice;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * 语音消息presenter
 */
public class EaseChatVoicePresenter extends EaseChatRowPresenter {
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        // Builds a new row on each call from the message, its position and the adapter.
        return new EaseChatRowVoice(cxt, message, position, adapter);
    }
}
