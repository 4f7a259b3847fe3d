/*
 * TextWatcher that caps an EditText at maxLen characters, enables a companion view only while the
 * text is non-empty, and shows an "n/max" counter. All work happens in onTextChanged, which reads
 * the EditText's own text rather than the callback arguments.
 */
package com.rennofen.android.receiver;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class MaxLengthWatcher implements TextWatcher {
    private int maxLen = 0;
    private EditText editText = null;
    private TextView countTv = null;
    private View canview = null;

    // 构造函数   maxLen 限制长度
    public MaxLengthWatcher(int maxLen, EditText editText,TextView t,View canview) {
        this.maxLen = maxLen;
        this.editText = editText;
        countTv = t;
        this.canview = canview;
        if (canview != null) {
            canview.setEnabled(this.editText.getText().length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 得到当前字符
        Editable editable = editText.getText();
        int len = editable.length();

        if (canview != null) {
            canview.setEnabled(len > 0);
        }

        // 判断长度是否超过限制
        if (len > maxLen) {
            // The caret end is saved before setText, because setText moves the caret.
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            // 截取新字符串
            String newStr = str.substring(0, maxLen);
            // setText re-enters onTextChanged; that pass sees len equal to maxLen, so it skips
            // truncation and only refreshes the view and counter.
            editText.setText(newStr);
            editable = editText.getText();
            // 新字符串得长度
            int newLen = editable.length();
            // 旧光标位置
            int oldSelEndIndex = selEndIndex > newLen ? editable.length() : selEndIndex;
            // 设置新光标所在的位置
            Selection.setSelection(editable, oldSelEndIndex);
        }

        if (countTv != null)
            countTv.setText(String.format("%s/%d", editText.getText().toString().length(), maxLen));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
