/*
 * Shows a bottom dialog that offers album or camera and reports the choice to an
 * OnSelectPhotoInterface listener. Every handled click ends in dismiss, including clicks that only
 * cancel, and each dismissal also calls onDimiss.
 */
package com.rennofen.android.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;

import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseDialogFragment;

public class SelectDialogFragment extends BaseDialogFragment {

public static SelectDialogFragment newInstance(){
        Bundle bundle=new Bundle();
        SelectDialogFragment fragment = new SelectDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
        }

    /**
     * Must be set through setmOnSelectPhotoInterface before the dialog is shown; clicks and
     * onDismiss call it without a null check.
     */
    private OnSelectPhotoInterface mOnSelectPhotoInterface;

    public void setmOnSelectPhotoInterface(OnSelectPhotoInterface onSelectPhotoInterface){
        this.mOnSelectPhotoInterface=onSelectPhotoInterface;
    }
    @Override
    protected void init() {
        setDialogMatch(true,true, Gravity.BOTTOM);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_select_photo;
    }

    @OnClick({R.id.mAlbumTv, R.id.photoTv, R.id.dimissTv,R.id.rootView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mAlbumTv:
                mOnSelectPhotoInterface.openAlbum();
                break;
            case R.id.photoTv:
                mOnSelectPhotoInterface.openPhoto();
                break;
            case R.id.dimissTv:
            // These two do nothing beyond the shared dismiss below.
            case R.id.rootView:
                break;
        }
        dismiss();

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the dialog is built with it.
        setStyle(STYLE_NORMAL,R.style.CustomBottomDialogTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mOnSelectPhotoInterface.onDimiss();
        super.onDismiss(dialog);
    }

    public interface OnSelectPhotoInterface{
        public void openAlbum();
        public void openPhoto();
        public void onDimiss();
    }
}
