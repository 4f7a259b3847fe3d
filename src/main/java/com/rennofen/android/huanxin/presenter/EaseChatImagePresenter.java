/*
 * Supplies the chat row for image messages by overriding EaseChatRowPresenter's onCreateChatRow
 * hook with an EaseChatRowImage.
 */
package com.rennofen.android.huanxin.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowImage;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * 图片消息presenter
 */
public class EaseChatImagePresenter extends EaseChatRowPresenter {
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        // Builds a new row on each call from the message, its position and the adapter.
        return new EaseChatRowImage(cxt, message, position, adapter);
    }
}
