package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.rennofen.android.R;

/**
 * Stand-in for EaseUI's picture row (the old EaseUI module is not served): the sender (the "name"
 * attribute, else the user name) and the picture file of an image message, on the right for own
 * messages.
 */
public class EaseChatRowImage extends EaseChatRow {
    private TextView userView;
    private ImageView imageView;

    public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_row_image, this);
    }

    @Override
    protected void onFindViewById() {
        userView = (TextView) findViewById(R.id.ease_tv_userid);
        imageView = (ImageView) findViewById(R.id.ease_bubble);
    }

    @Override
    protected void onSetUpView() {
        setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
        userView.setText(message.getStringAttribute("name", message.getFrom()));
        Glide.with(context).load(((EMImageMessageBody) message.getBody()).getLocalUrl()).into(imageView);
    }
}
