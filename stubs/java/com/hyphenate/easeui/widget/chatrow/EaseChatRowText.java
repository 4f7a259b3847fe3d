package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.rennofen.android.R;

/**
 * Stand-in for EaseUI's text row (the old EaseUI module is not served): the sender (the "name"
 * attribute, else the user name) and the text of a message (or the kind of a message without
 * text), on the right for own messages, with the progress bar while it is being sent and the
 * status icon when sending failed.
 */
public class EaseChatRowText extends EaseChatRow {
    private TextView userView;
    private TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_row_text, this);
    }

    @Override
    protected void onFindViewById() {
        userView = (TextView) findViewById(R.id.ease_tv_userid);
        contentView = (TextView) findViewById(R.id.ease_bubble);
    }

    @Override
    protected void onSetUpView() {
        setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
        userView.setText(message.getStringAttribute("name", message.getFrom()));
        contentView.setText(message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage() : "[" + message.getType() + "]");
    }
}
