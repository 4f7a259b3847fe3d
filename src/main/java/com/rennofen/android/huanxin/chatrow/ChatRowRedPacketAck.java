/*
 * Renders a one-line notice, for messages whose int attribute type is 3, saying who claimed whose
 * red packet (红包) and whether it is used up. onSetUpView reads the names and the finished flag
 * from message attributes. It swaps in 我 (me) or 自己 (myself) where a name matches the current
 * user's nickname, then sets the result as HTML.
 */
package com.rennofen.android.huanxin.chatrow;

import android.content.Context;
import android.text.Html;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;
import com.rennofen.android.R;
import com.rennofen.android.utils.UserUtils;

/**
 * 红包领取消息
 */
public class ChatRowRedPacketAck extends EaseChatRow {

    private TextView mTvMessage;

    public ChatRowRedPacketAck(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        if (3 == message.getIntAttribute("type",0)){
            inflater.inflate( R.layout.em_row_red_packet_ack_message,this);
        }
    }

    @Override
    protected void onFindViewById() {
        mTvMessage = (TextView) findViewById(R.id.ease_tv_money_msg);
    }

    @Override
    protected void onSetUpView() {
        String senderName = "";
        String receiverName = "";
        String myName = "";
        boolean finished = false;

        // If any attribute read throws HyphenateException, the remaining steps are skipped and the
        // text view is left unset.
        try {
            myName = UserUtils.getSingleston().nickname;
            senderName = message.getStringAttribute("senderName");
            receiverName = message.getStringAttribute("name");
            finished = message.getBooleanAttribute("finished");
            // isSend keeps the original sender name, or 我, for the finished tail before senderName
            // is rewritten below.
            String isSend = senderName;
            if (myName.equals(senderName)) {
                isSend = "我";
            }
            // Worked cases with nickname A: sender A and receiver A give 我领取了自己的; sender A and
            // receiver B give B领取了我的; sender B and receiver A give 我领取了B的.
            if (myName.equals(senderName) && myName.equals(receiverName)) {
                senderName = "自己";
            } else if (myName.equals(senderName)) {
                senderName = "我";
            }

            receiverName = myName.equals(receiverName) ? "我" : receiverName;
            String contentStr = String.format("%s领取了%s的", receiverName, senderName);

            String packetStr = "";
            //红包是否已经被领完
            if (finished) {
                // Html.fromHtml turns the font tags into orange spans on each 红包, and the finished
                // case appends ",<isSend>的红包已被领完".
                packetStr = "<font color='#FF9700'>红包</font>" + "," + isSend + "的" + "<font color='#FF9700'>红包</font>" + "已被领完";
            } else {
                packetStr = "<font color='#FF9700'>红包</font>";
            }

            mTvMessage.setText(Html.fromHtml(contentStr + packetStr));

        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Status changes leave this row unchanged.
     */
    @Override
    protected void onViewUpdate(EMMessage msg) {

    }
}
