/*
 * Shows a full-screen dialog with an image described by an ActivityBean. The bean travels through
 * the fragment arguments under "mActivityBean", so the fragment has to be created through
 * newInstance for init to find it. Tapping the image runs the action chosen by the bean's
 * activeType, and both the image and the delete icon close the dialog.
 */
package com.rennofen.android.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.glide.GlideUtils;
import com.rennofen.android.R;
import com.rennofen.android.base.BaseDialogFragment;
import com.rennofen.android.entity.ActivityBean;
import com.rennofen.android.ui.RechargeActivity2;
import com.rennofen.android.utils.Utils;

public class ActivityFragment extends BaseDialogFragment {

    @BindView(R.id.contentIv)
    ImageView contentIv;

    private ActivityBean data;

    /**
     * Putting the bean in the arguments Bundle rather than a field lets it survive the fragment
     * being recreated by the system.
     */
    public static ActivityFragment newInstance(ActivityBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("mActivityBean", bean);
        ActivityFragment fragment = new ActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set before super.onCreate so it is in place when the dialog is built.
        setStyle(0, R.style.CustomDialogTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_activity;
    }

    @Override
    protected void init() {
        setDialogMatch(true, true, Gravity.CENTER);
        // init reads the bean back from the arguments and loads its image path, expanded by
        // Utils.imageUrl, into contentIv.
        data = (ActivityBean) getArguments().getSerializable("mActivityBean");
        GlideUtils.loadImageView(getActivity(), Utils.imageUrl(data.imagePath), contentIv);
    }


    @OnClick({R.id.delIv, R.id.contentIv})
    public void onViewClicked(View view) {
        // Only the image runs an action; the delete icon just falls through to dismiss, which runs
        // for both views.
        if (view.getId() == R.id.contentIv) {
            dealActivity();
        }
        dismiss();

    }

    private void dealActivity() {
        // activeType 1 opens the list screen through Utils.toSupperList, and 2 opens
        // RechargeActivity2; any other value does nothing before the dialog closes.
        switch (data.activeType) {
            case 1:
                Utils.toSupperList(getContext());
                break;
            case 2:
                startActivity(RechargeActivity2.class);
                break;
        }
    }
}
