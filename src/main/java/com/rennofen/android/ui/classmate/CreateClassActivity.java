/*
 * Hosts the class-creation screen. onCreate sets the layout, makes the status bar transparent,
 * finds the title bar and then shows CreateClassFragment through startFragment. The title bar's
 * right button switches to MonitorPrivilegeFragment, and hosted fragments change the title text
 * through setTitleChar.
 */
package com.rennofen.android.ui.classmate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.rennofen.android.R;
import com.rennofen.android.base.fragment.CompatActivity;
import com.rennofen.android.receiver.RefreshTitleViewInterface;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.widget.TitleView;

public class CreateClassActivity extends CompatActivity implements RefreshTitleViewInterface {

    private TitleView titleView;
    private FrameLayout fg_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_class);
        initView();
        initListener();
        startFragment(CreateClassFragment.class);
    }

    /**
     * Convenience launcher that opens this screen from the given Context with a plain Intent.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CreateClassActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        StatusBarUtil.transparencyBar(this);
        titleView = findView(R.id.titleView);
    }

    /**
     * Unchecked cast to whatever view type the caller assigns; if the type is wrong, a
     * ClassCastException is thrown at the assignment.
     */
    private <T extends View> T findView(int f_friend) {
        return (T) this.findViewById(f_friend);
    }

    private void initListener() {
        titleView.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(MonitorPrivilegeFragment.class);
            }
        });
    }

    @Override
    public void setTitleChar(CharSequence charSequence) {
        titleView.setTitle(charSequence);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int fragmentLayoutId() {
        // Gives the base class the container id used for the hosted fragments.
        return R.id.fg_content_forget;
    }
}
