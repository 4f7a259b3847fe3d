package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.rennofen.android.R;

/**
 * Stand-in for EaseUI's voice row (the old EaseUI module is not served): the text row showing the
 * length of the voice message.
 */
public class EaseChatRowVoice extends EaseChatRowText {
    public EaseChatRowVoice(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        super.onSetUpView();
        ((TextView) findViewById(R.id.ease_bubble)).setText("[语音] " + ((EMVoiceMessageBody) message.getBody()).getLength() + "\"");
    }
}
