/*
 * Shows a dialog where the user types a coin amount, checks it against the balance held by the
 * UserUtils singleton, and passes an accepted amount to a ClassPaymentListener. onCreate inflates
 * the layout, shows the balance, and wires the commit button and a tap on the outer view.
 * setClassPaymentListener has to be called before the user can press commit, because onClick calls
 * the listener directly.
 */
package com.rennofen.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.base.BaseDialog;

public class ClassPaymentDialog extends BaseDialog implements View.OnClickListener{

    private TextView tv_leftCoins;
    private EditText et_coinsCount;
    private Button bt_commit;

    /**
     * Receives the checked amount from onClick; the dialog stays open after pay, so the listener
     * decides when to close it.
     */
    private ClassPaymentListener classPaymentListener;

    public ClassPaymentDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_class_payment);
        // The transparent window background lets only the layout's own shape show, not the theme's
        // default frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
        initListener();
    }

    private void initView(){
        tv_leftCoins = findView(R.id.tv_left_coins);
        et_coinsCount = findView(R.id.et_coins_count);
        bt_commit = findView(R.id.bt_commit);
        MyLogUtils.e("___剩余学币2： "+ UserUtils.getSingleston().leftCoins);
        // The balance is read when onCreate runs, so a later change to leftCoins does not update
        // this text.
        tv_leftCoins.setText(String.valueOf(UserUtils.getSingleston().leftCoins));
    }

    private void initListener(){
        bt_commit.setOnClickListener(this);
        // A tap on the outer root view closes the dialog, going through the overridden dismiss
        // below.
        findViewById(R.id.rootVg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    @SuppressWarnings("unchecked")
    private  <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_commit){
            // Repeated fast taps are ignored so that pay is not sent twice.
            if (Utils.isFastDoubleClick()) {
                return;
            }
            try {
                String tempStr = et_coinsCount.getText().toString().trim();
                if (TextUtils.isEmpty(tempStr)){
                    toast("请输入正整数");
                    return;
                }
                // Non-numeric text, or a number too large for a long, throws NumberFormatException
                // and is reported to the user below.
                long coins = Long.valueOf(tempStr);
                // The accepted range is 1 to 2147483647: "0" and "-5" are rejected, and so is
                // "3000000000", which fits a long but is above Integer.MAX_VALUE.
                if (1 > coins || Integer.MAX_VALUE < coins){
                    toast("请输入正整数");
                    return;
                }else if (coins > UserUtils.getSingleston().leftCoins){
                    toast("学币余额不足，请充值");
                    return;
                }
                classPaymentListener.pay(coins);
            }catch (NumberFormatException e){
                e.printStackTrace();
                toast("请输入正整数");
            }
        }
    }
    public void setClassPaymentListener(ClassPaymentListener l){
        classPaymentListener = l;
    }

    public interface ClassPaymentListener{
        void pay(long coins);
    }

    @Override
    public void dismiss() {
        // If a TextView has focus and the keyboard really was hidden, the method returns without
        // closing. A tap on the root then closes the keyboard first, and a second tap closes the
        // dialog.
        View currentFocus = this.getCurrentFocus();
        if (currentFocus instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isHid = imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            if (isHid) {
                return;
            }
        }
        super.dismiss();
    }
}
