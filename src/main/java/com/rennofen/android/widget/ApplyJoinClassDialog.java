/*
 * Shows a dialog where the user types a reason and submits it to a listener. onCreate inflates the
 * layout, then initUI binds the views and initListener wires the commit button and a length
 * watcher, so the views exist before listeners attach. A commit passes the trimmed, non-empty text
 * to the listener and closes the dialog. The dismiss override first tries to hide the soft
 * keyboard, and the dialog stays open if it did.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.receiver.MaxLengthWatcher;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.base.BaseDialog;

public class ApplyJoinClassDialog extends BaseDialog implements View.OnClickListener {

	private EditText et_applyReason;
	private Button bt_applyCommit;
	private TextView countNumTv;
	
	private OnDialogClickListener onDialogClickListener;
	
	public ApplyJoinClassDialog(@NonNull Context context){
		super(context, R.style.CommonDialogStyle);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_apply_join);
		Window dialogWindow = getWindow();
		// A ColorDrawable of 0 is fully transparent, so only the layout's own drawing shows.
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0));

		setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		initUI();
		initListener();
	}
	
	private void initUI() {
		et_applyReason = (EditText) findViewById(R.id.et_apply_reason);
		bt_applyCommit = (Button) findViewById(R.id.bt_apply_commit);
		countNumTv=(TextView)findViewById(R.id.countNumTv);
		
		//点击空白处关闭
		View rootVg = findViewById(R.id.rootVg);
		// A tap on the root view that no child consumes closes the dialog through the dismiss
		// override.
		rootVg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	private void initListener() {
		bt_applyCommit.setOnClickListener(this);
		et_applyReason.addTextChangedListener(new MaxLengthWatcher(100, et_applyReason,countNumTv,bt_applyCommit));
	}

	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
			case R.id.bt_apply_commit:
				// 按钮连点判断，防止出现两次提交
				if (Utils.isFastDoubleClick()) {
					return;
				}
				// With no listener set, the button does nothing, not even the empty check.
				// Trimming makes a whitespace-only reason count as empty, and the dialog stays
				// open after the toast.
				if (onDialogClickListener != null) {
					String applyMsg = et_applyReason.getText().toString().trim();
					if(TextUtils.isEmpty(applyMsg)){
						toast("请输入申请原因");
						return;
					}
					onDialogClickListener.onDialogClick(bt_applyCommit,applyMsg);
					dismiss();
					// dismiss() may return after only hiding the keyboard, so this direct
					// super.dismiss() call still closes the dialog.
					super.dismiss();
				}
				break;
	
			default:
				break;
		}
	}
	
	public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener){
		this.onDialogClickListener=onDialogClickListener;
	}
	
	public interface OnDialogClickListener{
		public void onDialogClick(View view,String applyMsg);
	}

	@Override
	public void dismiss() {
		// Hiding the keyboard comes first. If hideSoftInputFromWindow reports it hid the keyboard,
		// the call returns and the dialog stays open, and a second dismiss then closes it.
		View view = getCurrentFocus();
		if (view instanceof TextView) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
				return;
			}
		}
		super.dismiss();
	}
}
