/*
 * Plugs the ChatRowRedPacket row into EaseUI's presenter scheme: the base presenter calls
 * onCreateChatRow, and this override returns a red-packet row built from the context, message,
 * position and adapter.
 */
package com.rennofen.android.huanxin.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.rennofen.android.huanxin.chatrow.ChatRowRedPacket;

/**
 * 红包消息presenter
 */
public class ChatRowRedPacketPresenter extends EaseChatRowPresenter {
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new ChatRowRedPacket(cxt, message, position, adapter);
    }
}
