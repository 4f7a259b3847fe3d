package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EaseUI's EaseChatMessageList (the old EaseUI module is not served): lists the
 * messages of one conversation, each drawn by the row presenter that the app's custom row provider
 * picks (a plain text row where it picks none).
 */
public class EaseChatMessageList extends ListView {
    public interface MessageListItemClickListener {
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(EMMessage message);

        void onUserAvatarLongClick(String username);
    }

    private EMConversation conversation;
    private EaseCustomChatRowProvider rowProvider;
    private MessageListItemClickListener itemClickListener;
    private List<EMMessage> messages = new ArrayList<>();

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return rowProvider == null ? 1 : Math.max(1, rowProvider.getCustomChatRowTypeCount());
        }

        @Override
        public int getItemViewType(int position) {
            return rowProvider == null ? 0 : rowProvider.getCustomChatRowType(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            // convertView is ignored here, so each call builds a new row, while EaseUI's message
            // adapter reuses a recycled row and only sets it up again.
            EaseChatRowPresenter presenter = rowProvider == null ? null : rowProvider.getCustomChatRow(message, position, this);
            EaseChatRow row = presenter == null ? new EaseChatRowText(getContext(), message, position, this)
                    : presenter.createChatRow(getContext(), message, position, this);
            row.setUpView(itemClickListener);
            return row;
        }
    };

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EMConversation conversation, EaseCustomChatRowProvider rowProvider, MessageListItemClickListener itemClickListener) {
        this.conversation = conversation;
        this.rowProvider = rowProvider;
        this.itemClickListener = itemClickListener;
        setAdapter(adapter);
        refresh();
    }

    public void refresh() {
        // Reloads the messages at once and does not mark them as read, whereas EaseUI's refresh
        // also marks every message of the conversation as read.
        messages = conversation.getAllMessages();
        adapter.notifyDataSetChanged();
    }

    public void refreshSelectLast() {
        refresh();
        if (!messages.isEmpty()) {
            setSelection(messages.size() - 1);
        }
    }
}
