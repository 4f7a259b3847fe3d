/*
 * Shows a single text-entry dialog whose commit label hands the trimmed input to a listener.
 * Builder sets the hint, the commit label and listener, and the layout. onCreate inflates the
 * chosen layout, and initUI fills in the hint and label and wires the commit click. The dismiss
 * override hides the soft keyboard first and closes the dialog only when there was no keyboard to
 * hide.
 */
package com.rennofen.android.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.widget.base.BaseDialog;

public class BaseEtDialog extends BaseDialog {
    private  int layout;
    private CharSequence commitStr="";
    private CharSequence hint="";
    private TextView commitTv;
    private EditText mCardEt;
    private BaseEtDialog.OnClickListener commitListener;
    

	private BaseEtDialog(Builder builder) {
		super(builder.context, R.style.CommonDialogStyle);
		this.layout=builder.layout;
		this.commitListener=builder.commitListener;
		this.commitStr=builder.commitStr;
		this.hint=builder.hint;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout 0 picks the default. A custom layout needs views with ids commitTv and mCardEt,
		// because initUI uses them without a null check.
		int currentLayout=layout==0?R.layout.bs_et_dialog_common:layout;
		setContentView(currentLayout);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));

		initUI();
	}
	private void initUI() {
		commitTv = (TextView) findViewById(R.id.commitTv);
		mCardEt = (EditText) findViewById(R.id.mCardEt);
		mCardEt.setHint(hint);
		commitTv.setText(commitStr);
		commitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String  cardNo=mCardEt.getText().toString().trim();
				// Whitespace-only input counts as empty: a toast appears and the dialog stays
				// open.
				if(TextUtils.isEmpty(cardNo)){
					toast("请输入学币卡号码。");
					return;
				}

				// If the keyboard was up, this first call only hides it. The second call, made
				// only when a listener is set, then closes the dialog after the listener has
				// received the number.
				dismiss();

				if(commitListener!=null){
					commitListener.onClick(cardNo);
					dismiss();
				}
			}
		});
	}

	public void initData() {

	}


	@Override
	public void dismiss() {
		View view = getCurrentFocus();
		if (view instanceof TextView) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
				return;
			}
		}
		super.dismiss();
	}


	public static class Builder {
		private Context context;
		private int layout;
		private CharSequence commitStr="";
		private CharSequence hint="";
		private OnClickListener commitListener;
		/**
		 * 给context赋值，创建内部builder对象实例
		 * @param context
		 */
		public Builder(@NonNull Context context){
			this.context=context;
		}


		public Builder setHint(CharSequence hint){
			this.hint=hint;
			return this;
		}

		public Builder setCommitTv(CharSequence commitStr,final BaseEtDialog.OnClickListener commitListener){
			this.commitStr=commitStr;
			this.commitListener=commitListener;
			return this;
		}

		public Builder setLayout(int layout){
			this.layout=layout;
			return this;
		}


		public BaseEtDialog build(){
			return new BaseEtDialog(this);
		}
	}
	
	public interface OnClickListener {
		void onClick(String cardNo);
	}
}
