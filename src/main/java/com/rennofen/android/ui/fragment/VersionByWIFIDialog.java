/*
 * Non-cancelable dialog with two buttons that report a choice through CheckInterClick: cancleTv
 * sends 0 and wifiTv sends 1. The dialog does not close itself, so the listener decides what
 * happens next.
 */
package com.rennofen.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.rennofen.android.R;
import com.rennofen.android.widget.base.BaseDialog;

public class VersionByWIFIDialog extends BaseDialog {
    private CheckInterClick mCheckInterClick;

    /**
     * Must be called before a button is tapped, because the click handlers call the listener
     * without a null check.
     */
    public void setCheckInterClick(CheckInterClick checkInterClick) {
        this.mCheckInterClick = checkInterClick;
    }

    public VersionByWIFIDialog(@NonNull Context context) {
        super(context, R.style.CustomDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_version);
        // The back key and outside taps are both disabled, so only the two buttons lead anywhere.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.cancleTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckInterClick.onItemCheck(0);
            }
        });
        findViewById(R.id.wifiTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckInterClick.onItemCheck(1);
            }
        });

    }

    public interface CheckInterClick {
        void onItemCheck(int position);
    }
}
