package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.rennofen.android.R;

/**
 * Stand-in for EaseUI's EaseChatRow (the old EaseUI module is not served): the view of one message.
 * A subclass inflates its layout into the row and fills it. The base looks up, in that layout, the
 * progress bar (id ease_progress_bar), the status icon (id ease_msg_status), the avatar (id
 * iv_userhead) and the bubble (id ease_bubble, else the whole row), and reports clicks on the last
 * two to the chat list. Unless a subclass shows the status itself, the progress bar shows while
 * the message is being sent and the status icon when sending failed.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final EMMessage message;
    protected final int position;
    protected final BaseAdapter adapter;
    protected ProgressBar progressBar;
    protected ImageView statusView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        onInflateView();
        progressBar = (ProgressBar) findViewById(R.id.ease_progress_bar);
        statusView = (ImageView) findViewById(R.id.ease_msg_status);
        onFindViewById();
    }

    /** Fills the row from its message and wires the clicks to the list's listener. */
    public void setUpView(final EaseChatMessageList.MessageListItemClickListener listener) {
        onSetUpView();
        onViewUpdate(message);
        View bubble = findViewById(R.id.ease_bubble);
        if (bubble == null) {
            bubble = this;
        }
        bubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBubbleClick(message);
            }
        });
        bubble.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onBubbleLongClick(message);
                return true;
            }
        });
        View avatar = findViewById(R.id.iv_userhead);
        if (avatar != null) {
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserAvatarClick(message);
                }
            });
            avatar.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onUserAvatarLongClick(message.getFrom());
                    return true;
                }
            });
        }
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    protected void onViewUpdate(EMMessage msg) {
        progressBar.setVisibility(msg.status() == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
        statusView.setVisibility(msg.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
    }
}
