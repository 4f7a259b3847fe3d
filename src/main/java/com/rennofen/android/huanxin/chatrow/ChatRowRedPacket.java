/*
 * Renders a chat row for messages whose int attribute type is 4, choosing the received or sent
 * layout by message direction. onSetUpView takes the name from the ext map and the text from the
 * message body. The avatar comes from the sender's ext URL for received rows, or from the current
 * user's stored path for sent rows. onViewUpdate maps send status onto the inherited progress bar
 * and status view.
 */
package com.rennofen.android.huanxin.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.glide.GlideUtils;
import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.rennofen.android.R;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;

public class ChatRowRedPacket extends EaseChatRow {

	private EaseImageView iv_userhead;
	private ImageView redIv;
	private TextView tv_userid;
	private TextView contentTv;

	public ChatRowRedPacket(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void onInflateView() {
		// A missing type reads as 0, so nothing is inflated and the views found next are null;
		// this row must only be built for type 4 messages.
		if (4== message.getIntAttribute("type",0)){
			inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.em_row_received_red_packet
					: R.layout.em_row_sent_red_packet, this);
		}
	}

	@Override
	protected void onFindViewById() {
		iv_userhead = (EaseImageView) findViewById(R.id.iv_userhead);
		redIv = (ImageView) findViewById(R.id.redIv);
		tv_userid = (TextView) findViewById(R.id.tv_userid);
        contentTv = (TextView) findViewById(R.id.contentTv);
	}

	@Override
	protected void onSetUpView() {
        MyLogUtils.e("————有消息" + message.toString());
		String name = "";
		// The name comes from the ext map through toString and falls back to an empty label when
		// absent.
		if(message.ext() != null && message.ext().containsKey("name")) {
			name = message.ext().get("name").toString();
		}

		tv_userid.setText(name);
		// The body is cast to a text body, so a message with any other body type throws here.
		contentTv.setText(((EMTextMessageBody) message.getBody()).getMessage());
		if(message.direct() == EMMessage.Direct.RECEIVE){
			if(message.ext() != null && message.ext().containsKey("headerImg")){
				// Received rows load the sender's avatar URL carried in ext; without it, the
				// default avatar is shown.
				GlideUtils.loadImageView(context,message.ext().get("headerImg").toString(),iv_userhead);
			}else{
				iv_userhead.setImageResource(R.drawable.ease_default_avatar);
			}
		}else {
			// Sent rows use the current user's stored path, turned into a full URL by
			// Utils.imageUrl.
			if(!TextUtils.isEmpty(UserUtils.getSingleston().headImgPath)){
				Glide.with(context).load(Utils.imageUrl(UserUtils.getSingleston().headImgPath)).into(iv_userhead);
            }else{
				iv_userhead.setImageResource(R.drawable.ease_default_avatar);
            }
		}
	}

	@Override
	protected void onViewUpdate(EMMessage msg) {
		// CREATE and INPROGRESS show the spinner, SUCCESS hides both views, FAIL shows the status
		// view, and any other status leaves them as they are.
		switch (msg.status()) {
		case CREATE:
			onMessageCreate();
			break;
		case SUCCESS:
			onMessageSuccess();
			break;
		case FAIL:
			onMessageError();
			break;
		case INPROGRESS:
			onMessageInProgress();
			break;
		default:
			break;
		}
	}

	private void onMessageCreate() {
        progressBar.setVisibility(View.VISIBLE);
		statusView.setVisibility(View.GONE);
	}

	private void onMessageSuccess() {
	    progressBar.setVisibility(View.GONE);
		statusView.setVisibility(View.GONE);
	}

	private void onMessageError() {
	    progressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
	}

	private void onMessageInProgress() {
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
	}

}
