package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.rennofen.android.R;

/**
 * Stand-in for EaseUI's voice row (the old EaseUI module is not served): the sender and the length
 * of a voice message in the text row's layout, on the right for own messages.
 */
public class EaseChatRowVoice extends EaseChatRow {
    private TextView userView;
    private TextView lengthView;

    public EaseChatRowVoice(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_row_text, this);
    }

    @Override
    protected void onFindViewById() {
        userView = (TextView) findViewById(R.id.ease_tv_userid);
        lengthView = (TextView) findViewById(R.id.ease_bubble);
    }

    @Override
    protected void onSetUpView() {
        setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
        userView.setText(message.getFrom());
        lengthView.setText("[语音] " + ((EMVoiceMessageBody) message.getBody()).getLength() + "\"");
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        progressBar.setVisibility(msg.status() == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
        statusView.setVisibility(msg.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
    }
}
