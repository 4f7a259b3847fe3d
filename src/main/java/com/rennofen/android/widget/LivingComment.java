/*
 * Builds a comment-entry AlertDialog and forwards clicks on its cancel and commit buttons to a
 * CommentDialogListener. Neither button closes the dialog here, so the caller who got it from
 * getDialog() has to dismiss it.
 */
package com.rennofen.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.receiver.MaxLengthWatcher;

public class LivingComment implements View.OnClickListener {

    private Context context;
    private EditText et_commentContent;
    private TextView tv_cancle, tv_commit;
    private CommentDialogListener commentDialogListener;

    public LivingComment(Context context) {
        this.context = context;
    }

    /**
     * Each call inflates a new view and rebinds the fields, so clicks and text reads always use
     * the views of the dialog built last. The buttons come from the layout and act through
     * onClick; the builder is not given buttons of its own.
     */
    public AlertDialog getDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment_living, null);
        et_commentContent = (EditText) view.findViewById(R.id.ed_class_comment_contant);
        tv_cancle = (TextView) view.findViewById(R.id.btn_comment_cancel);
        tv_commit = (TextView) view.findViewById(R.id.btn_comment_ok);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        tv_cancle.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        // Attaches a MaxLengthWatcher given the limit 60, this field, no counter view and the
        // commit button.
        et_commentContent.addTextChangedListener(new MaxLengthWatcher(60, et_commentContent, null, tv_commit));
        return builder.create();
    }

    public void setOnCommentDialogListener(CommentDialogListener commentDialogListener) {
        this.commentDialogListener = commentDialogListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comment_cancel:
                if (commentDialogListener != null) {
                    commentDialogListener.commentCancle();
                }
                break;
            case R.id.btn_comment_ok:
                if (commentDialogListener != null) {
                    // The trimmed text is passed even when it is empty; checking for blank input
                    // is left to the listener.
                    String trim = et_commentContent.getText().toString().trim();
                    commentDialogListener.commentCommit(trim);
                }
                break;
        }
    }

    public interface CommentDialogListener {
        //取消提交
        void commentCancle();

        //确认提交
        void commentCommit(String content);
    }
}
