/*
 * Supplies the EaseUI chat list with a ChatRowRedPacketAck row: the EaseChatRowPresenter base
 * calls onCreateChatRow, and this override builds the row from the same four arguments it
 * receives.
 */
package com.rennofen.android.huanxin.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.rennofen.android.huanxin.chatrow.ChatRowRedPacketAck;

/**
 * 已领取红包消息presenter
 */
public class ChatRowRedPacketAckPresenter extends EaseChatRowPresenter {
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new ChatRowRedPacketAck(cxt, message, position, adapter);
    }
}
