/*
 * Edits a text value in a dialog with a title, hint, live character counter and commit button. The
 * views are looked up in onCreate, so setData, setMaxLength and the getters work only after the
 * dialog has been created, for example after show(). A commit click ignores fast double taps and
 * rejects blank input with a toast. Otherwise it hands the trimmed text to the CommitListener and
 * closes. dismiss() hides the keyboard of a focused text view before closing.
 */
package com.rennofen.android.widget;

import android.annotation.SuppressLint;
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

public class ModifyClassIntroDialog extends BaseDialog implements View.OnClickListener {

    private EditText et_content;
    private Button bt_commit;
    private TextView tv_title,countNumTv;

    public ModifyClassIntroDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_intro);
        // A transparent window background lets the layout's own shapes show instead of the default
        // dialog frame.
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

    /**
     * Unchecked cast: the type the caller assigns to must match the view in the layout, or a
     * ClassCastException is thrown at the assignment.
     */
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
            // Without a listener the input passes the checks, but nothing happens and the dialog
            // stays open.
            if (commitListener != null) {
                commitListener.commit(content);
                dismiss();
            }
        }
    }

    private CommitListener commitListener;

    public void setCommitListener(CommitListener commitListener) {
        this.commitListener = commitListener;
    }

    public interface CommitListener {
        void commit(String content);
    }

    public String getTitle() {
        return tv_title.getText().toString();
    }

    public String getContent() {
        return et_content.getText().toString();
    }

    @SuppressLint("DefaultLocale")
    public void setMaxLength(String content, int length) {
        et_content.setText(content);
        Editable text = et_content.getText();
        // Puts the cursor after the existing text so editing continues at the end.
        Selection.setSelection(text, text.length());

        // The counter shows the current length over the limit; for example, "hello" with 30 gives
        // "5/30". Null or empty content counts as 0, and the length is that of the untrimmed text.
        countNumTv.setText(String.format("%d/%d",TextUtils.isEmpty(content)?0:content.length(),length));
        // Each call attaches one more watcher, and watchers from earlier calls stay attached.
        et_content.addTextChangedListener(new MaxLengthWatcher(length, et_content, countNumTv, bt_commit));
    }

    /**
     * Hides a focused text field's keyboard, then closes the dialog.
     */
    @Override
    public void dismiss() {
        View view = getCurrentFocus();
        if (view instanceof TextView) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }
}
