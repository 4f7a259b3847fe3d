/*
 * Edits a single text value in a dialog with a title, hint, character counter and commit button.
 * Commit only signals the listener, which reads the trimmed text back through getContent(). The
 * views are bound in onCreate, so the setters and getters need the dialog to be created first, for
 * example by show(). A commit click ignores fast double taps and is blocked with a toast when the
 * trimmed text is empty. Otherwise it is followed by dismiss(), which hides the keyboard of a
 * focused text view.
 */
package com.rennofen.android.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.receiver.MaxLengthWatcher;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.base.BaseDialog;

public class ModifyQqDialog extends BaseDialog implements View.OnClickListener {

    private EditText et_content;
    private Button bt_commit;
    private TextView tv_title, countNumTv;

    public ModifyQqDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_qq);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        initView();
        initListener();
    }

    private void initView() {
        et_content = findView(R.id.et_content);
        bt_commit = findView(R.id.bt_commit);
        tv_title = findView(R.id.tv_title);
        countNumTv = findView(R.id.countNumTv);
    }

    private void initListener() {
        bt_commit.setOnClickListener(this);
    }

    private <T extends View> T findView(int res) {
        View view = findViewById(res);
        return (T) view;
    }

    public void setData(String title, String hint, int length) {
        tv_title.setText(title);
        et_content.setHint(hint);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_commit) {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            String content = et_content.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                toast("请输入内容");
                return;
            }
            if (commitListener != null) {
                // The listener runs before dismiss(), while getContent() can still read the field.
                // Without a listener the dialog stays open.
                commitListener.commit();
                dismiss();
            }
        }
    }

    private CommitListener commitListener;

    public void setCommitListener(CommitListener commitListener) {
        this.commitListener = commitListener;
    }

    public interface CommitListener {
        void commit();
    }

    public String getTitle() {
        return tv_title.getText().toString();
    }

    public String getContent() {
        // Trimmed to match the emptiness check in onClick, so a value that passed commit is not
        // blank.
        return et_content.getText().toString().trim();
    }

    public void setMaxLength(String content, int length) {
        et_content.setText(content);
        Editable text = et_content.getText();
        Selection.setSelection(text, text.length());
        // For example, content "12345" with limit 11 shows "5/11"; null or empty content counts as
        // 0.
        countNumTv.setText(String.format("%d/%d",TextUtils.isEmpty(content)?0:content.length(),length));

        // Each call attaches one more watcher, and earlier ones stay attached.
        et_content.addTextChangedListener(new MaxLengthWatcher(length, et_content, countNumTv, bt_commit));
    }

    /**
     * Hides the keyboard if one is showing, then closes the dialog.
     */
    @Override
    public void dismiss() {
        View view = getCurrentFocus();
        if (view instanceof TextView) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // hideSoftInputFromWindow returns whether a keyboard was actually hidden; either
            // result ends in the same close.
            boolean isSuccess = mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            if (isSuccess) {
                super.dismiss();
                return;
            }
        }
        super.dismiss();
    }
}
