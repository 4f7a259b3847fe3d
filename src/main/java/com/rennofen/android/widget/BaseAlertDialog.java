/*
 * Builds and shows a general alert dialog with an optional title, message, image and up to two
 * text buttons. Builder collects the settings, and build() copies them in through the private
 * constructor. onCreate later inflates the layout, stretches the window to the display and calls
 * initUI, which pushes every stored value into the views. Each button runs its listener and then
 * dismiss, and the dismiss override hides the keyboard first and notifies the dismiss listener
 * before closing.
 */
package com.rennofen.android.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.widget.base.BaseDialog;

/**
 * 封装CommonDialog 在点击对话框是dismiss
 * 
 * 
 */
public class BaseAlertDialog extends BaseDialog {
    private  CharSequence title;
    private CharSequence msg;
    private int imaResId;
    private CharSequence leftmsg;
    private CharSequence rightmsg;
    private OnClickListener leftListener;
    private OnClickListener rightListener;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private int titleTvVisible;
    private int msgTvVisible;
    private OnClickListener dismissListener;
    private  int layout;
    private TextView tv_cancle;
    private TextView tv_confirm;
    private ImageView mImageView;
    private TextView titleTv;
    private TextView msgTv;
    
	

	private BaseAlertDialog(Builder builder) {
		super(builder.context, R.style.CommonDialogStyle);
		this.title=builder.title;
		this.msg=builder.msg;
		this.imaResId=builder.imaResId;
		this.leftmsg=builder.leftmsg;
		this.rightmsg=builder.rightmsg;
		this.leftListener=builder.leftListener;
		this.rightListener=builder.rightListener;
		this.titleTvVisible=builder.titleTvVisible;
		this.msgTvVisible=builder.msgTvVisible;
		this.cancelable=builder.cancelable;
		this.canceledOnTouchOutside=builder.canceledOnTouchOutside;
		this.dismissListener=builder.dismissListener;
		this.layout=builder.layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A layout of 0, the Builder default, selects the common layout. A custom layout is filled
		// only for the view ids it contains, because each setter skips views it cannot find.
		int currentLayout=layout==0?R.layout.bs_dialog_common:layout;
		setContentView(currentLayout);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		Display d = window.getWindowManager().getDefaultDisplay(); 
        WindowManager.LayoutParams lp = window.getAttributes(); 
        // The window is stretched to the full display size, so taps beyond the content land on
        // rootVg, if the layout has it, and close the dialog.
        lp.height = d.getHeight(); 
        lp.width = d.getWidth(); 
        window.setAttributes(lp); 
		initUI();
	}
	private void initUI() {
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		titleTv = (TextView) findViewById(R.id.titleTv);
		msgTv = (TextView) findViewById(R.id.msgTv);
		mImageView = (ImageView) findViewById(R.id.image);
		View rootVg=findViewById(R.id.rootVg);
		
		setTitle(title);
		setIma(imaResId);
		setMsg(msg);
		setLeft(leftmsg, leftListener);
		setRight(rightmsg, rightListener);
		// These run in onCreate on first show, so the Builder values replace any setCancelable or
		// setCanceledOnTouchOutside call made on the dialog before then.
		setCancelable(cancelable);
		setCanceledOnTouchOutside(canceledOnTouchOutside);
		
		if(rootVg!=null){
			rootVg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	public void initData() {

	}

	

	@Override
	public void setTitle(CharSequence title) {
		if (titleTv == null) {
			return;
		}
		titleTv.setVisibility(titleTvVisible);
		titleTv.setText(title);
	}

	private void setMsg(CharSequence msg) {
		if (msgTv == null) {
			return;
		}
		// An empty or null message hides the view whatever msgTvVisible says; otherwise the
		// Builder visibility applies.
		msgTv.setVisibility(TextUtils.isEmpty(msg)?View.GONE:msgTvVisible);
		msgTv.setText(msg);
	}


	/**
	 * 左边
	 */
	private void setLeft(CharSequence leftmsg,
			final OnClickListener leftListener) {
		if (tv_cancle == null) {
			return;
		}
		// The Builder's default text is an empty string, so a button stays hidden until setLeft or
		// setRight gives it text.
		tv_cancle.setVisibility(TextUtils.isEmpty(leftmsg) ? View.GONE
				: View.VISIBLE);
		// The text "image" keeps the button visible but with an empty label.
		tv_cancle.setText(leftmsg.equals("image") ? "" : leftmsg);

		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftListener != null) {
					leftListener.onClick(BaseAlertDialog.this, v);
				}
				// The listener runs before dismiss, so it still sees the open dialog. The dismiss
				// may only hide the keyboard, in which case the dialog stays open.
				dismiss();
			}
		});
	}

	/**
	 * 右边
	 */
	private void setRight(CharSequence rightmsg,
			final OnClickListener rightListener) {
		if (tv_confirm == null) {
			return;
		}
		tv_confirm.setVisibility(TextUtils.isEmpty(rightmsg) ? View.GONE
				: View.VISIBLE);
		tv_confirm.setText(rightmsg.equals("image") ? "" : rightmsg);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightListener != null) {
					rightListener.onClick(BaseAlertDialog.this, v);
				}
				dismiss();
			}
		});
	}
	

	@Override
	public void dismiss() {
		View view = getCurrentFocus();
		// If this call hid the focused view's keyboard, the method returns before the dismiss
		// listener and super.dismiss run, so the dialog stays open until a later dismiss.
		if (view instanceof TextView) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
				return;
			}
		}

		if(dismissListener!=null){
			// The dismiss listener gets a null click view, which sets the call apart from button
			// clicks.
			dismissListener.onClick(this,null);
		}

		super.dismiss();
	}

	private void setIma(int imaResId) {
		// A resource id of 0 means no image, which leaves whatever the layout sets.
		if (imaResId != 0 && mImageView != null) {
			mImageView.setImageResource(imaResId);
		}
	}


	/**
	 * Collects settings with these defaults: visible title and message, empty button texts,
	 * cancelable both ways and layout 0. Setters return the builder for chaining, and each build()
	 * makes a new dialog from the current values.
	 */
	public static class Builder {
		private Context context;
		private  CharSequence title;
		private CharSequence msg;
		private int imaResId;
		private int titleTvVisible=View.VISIBLE;
		private int msgTvVisible=View.VISIBLE;
		private CharSequence leftmsg="";
		private CharSequence rightmsg="";
		private OnClickListener leftListener;
		private OnClickListener rightListener;
		private OnClickListener dismissListener;
		private boolean cancelable = true;
		private boolean canceledOnTouchOutside = true;
		private int layout;
		/**
		 * 给context赋值，创建内部builder对象实例
		 * @param context
		 */
		public Builder(@NonNull Context context){
			this.context=context;
		}

		/**
		 * 设置标题文字
		 * @param title
		 * @return
		 */
		public Builder setTitle(CharSequence title){
			this.title=title;
			return this;
		}

		public Builder setLayout(int layout){
			this.layout=layout;
			return this;
		}

		/**
		 * 设置图片id
		 * @param imaResId
		 * @return
		 */
		public Builder setImaResId(int imaResId){
			this.imaResId=imaResId;
			return this;
		}

		/**
		 * 设置标题是否可见
		 * @param visible
		 * @return
		 */
		public Builder setTitleTvVisible(int visible){
			this.titleTvVisible=visible;
			return this;
		}

		/**
		 * 设置消息文字是否可见
		 * @param visible
		 * @return
		 */
		public Builder setMsgTvVisible(int visible){
			this.msgTvVisible=visible;
			return this;
		}

		/**
		 * 设置消息
		 * @param msg
		 * @return
		 */
		public Builder setMsg(CharSequence msg){
			this.msg=msg;
			return this;
		}

		/**
		 * 设置是否可取消
		 * @param cancelable
		 * @return
		 */
		public Builder setCanceleable(boolean cancelable){
			this.cancelable=cancelable;
			return this;
		}

		/**
		 * 设置能否点击背景消失
		 * @param canceledOnTouchOutside
		 * @return
		 */
		public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside){
			this.canceledOnTouchOutside=canceledOnTouchOutside;
			return this;
		}

		/**
		 *设置消失监听
		 * @param dismissListener
		 * @return
		 */
		public Builder setDismissListener(final OnClickListener dismissListener) {
			this.dismissListener=dismissListener;
			return this;
		}

		/**
		 * 设置左侧文字和监听
		 * @param leftmsg
		 * @param leftListener
		 * @return
		 */
		public Builder setLeft(CharSequence leftmsg, final OnClickListener leftListener) {
			this.leftmsg=leftmsg;
			this.leftListener=leftListener;
			return this;
		}

		/**
		 * 设置右侧文字和监听
		 * @param rightmsg
		 * @param rightListener
		 * @return
		 */
		public Builder setRight(CharSequence rightmsg,final OnClickListener rightListener){
			this.rightmsg=rightmsg;
			this.rightListener=rightListener;
			return this;
		}

		public BaseAlertDialog build(){
			return new BaseAlertDialog(this);
		}
	}
	
	/**
	 * Receives the dialog and the clicked view. The view is null when the call comes from dismiss.
	 */
	public interface OnClickListener {
		void onClick(DialogInterface dialog, View clickView);
	}
}
