/*
 * Shows a two-tab notebook screen: a ViewPager filled by NoteBookAdapter, with a TabLayout linked
 * to it whose tabs get custom views holding an indicator, a title and a count. Tab 0 uses the
 * error views and tab 1 the correct views; selecting a tab records its index in currentPosition
 * and recolours both tabs' texts and indicators. The activity listens on the default EventBus from
 * initView until onDestroy, and shows a total whenever an event tagged "total" arrives. It posts a
 * REFRESH_BOOK message either when a DO_TASK request returns OK or when the grade/course filter
 * dialog is committed. Other screens can set the counts shown on the two tabs through
 * updateMistakeNum and updateCorrectNum.
 */
package com.rennofen.android.ui.notebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.adapter.NoteBookAdapter;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.EventBusBaseDataEntity;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.widget.SelectGradeCourseDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoteBookActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tabview)
    TabLayout tabView;
    @BindView(R.id.fl_img)
    FrameLayout flImg;
    @BindView(R.id.tv_select)
    TextView tv_select;

    @BindView(R.id.ivTitleBack)
    TextView tv_back;

    @BindView(R.id.tv_reward_total)
    TextView tv_total;

    /**
     * Index of the selected tab; set to 0 in initView and changed only by the tab-selected
     * callback.
     */
    public int currentPosition;
    private SelectGradeCourseDialog selectDialog;


    @Override
    protected int getContentView() {
        return R.layout.activity_notebook;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setMyStatusBarColor(this);

        // Needed for onPostEvent to receive anything; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);


        currentPosition = 0;
        // Keeps one page on each side of the current one alive while it is off screen.
        viewPager.setOffscreenPageLimit(1);//页面数


    }

    @Override
    protected void initData() {
        selectDialog = new SelectGradeCourseDialog(this);
        // The adapter has to exist before setAdapter and before initTabView, which asks it for
        // each tab's custom view.
        notebookAdapter = new NoteBookAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(notebookAdapter);

        // Creates the tabs from the adapter's pages, so initTabView has to run after this line or
        // there are no tabs to decorate.
        tabView.setupWithViewPager(viewPager);

        initTabView();

    }

    @Override
    protected void initListener() {
        // Selecting a tab records its position and styles it as selected, the tab left behind is
        // styled as unselected, and a reselected tab is left as it is.
        tabView.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentPosition = tab.getPosition();
                updateTabState(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabState(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Looks up the indicator, title and count views through ids that depend on the position; for
     * any position other than 0 or 1, or when one of the views is not found, nothing is changed.
     */
    private void updateTabState(TabLayout.Tab tab, boolean isSelected) {

        View v_indicator = null;
        TextView tv_title = null;
        TextView tv_num = null;

        if (tab.getPosition() == 0) {
            v_indicator = tab.getCustomView().findViewById(R.id.v_indicator_error);
            tv_title = (TextView) tab.getCustomView().findViewById(R.id.tv_myerror);
            tv_num = (TextView) tab.getCustomView().findViewById(R.id.tv_errornum);
        } else if (tab.getPosition() == 1) {
            v_indicator = tab.getCustomView().findViewById(R.id.v_indicator_correct);
            tv_title = (TextView) tab.getCustomView().findViewById(R.id.tv_mycorrect);
            tv_num = (TextView) tab.getCustomView().findViewById(R.id.tv_correctnum);
        }

        if (v_indicator == null || tv_title == null || tv_num == null) {
            return;
        }

        if (isSelected) {
            v_indicator.setVisibility(View.VISIBLE);
            tv_title.setTextColor(Color.parseColor(Color_Selected));
            tv_num.setTextColor(Color.parseColor(Color_Selected));
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so the tab's layout does not
            // shift when selection moves.
            v_indicator.setVisibility(View.INVISIBLE);
            tv_title.setTextColor(Color.parseColor(Color_Unselected));
            tv_num.setTextColor(Color.parseColor(Color_Unselected));
        }

    }


    /**
     * Hex colour strings, parsed by Color.parseColor on every call to updateTabState.
     */
    final String Color_Selected = "#20BEF8";
    final String Color_Unselected = "#AEC8DA";

    private NoteBookAdapter notebookAdapter;

    /**
     * Gives each tab a custom view from the adapter, with empty strings as the two text arguments.
     */
    private void initTabView() {

        for (int i = 0; i < tabView.getTabCount(); i++) {
            TabLayout.Tab tab = tabView.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(notebookAdapter.getTabView(i, "", ""));
            }
        }
        // This only marks the view as selected; the tab listener is not called, so updateTabState
        // does not run for tab 0 here.
        tabView.getTabAt(0).getCustomView().setSelected(true);

    }

    /**
     * Writes the count into tab 0's custom view, so it relies on initTabView having run already.
     */
    public void updateMistakeNum(int num) {
        TextView tv_num = (TextView) tabView.getTabAt(0).getCustomView().findViewById(R.id.tv_errornum);
        tv_num.setText(String.valueOf(num));
    }

    /**
     * Same as updateMistakeNum, but for the count view of tab 1.
     */
    public void updateCorrectNum(int num) {
        TextView tv_num = (TextView) tabView.getTabAt(1).getCustomView().findViewById(R.id.tv_correctnum);
        tv_num.setText(String.valueOf(num));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(EventBusBaseDataEntity event) {
        // Events with any other refreshClass are ignored; calling equals on the literal also
        // handles a null refreshClass.
        if ("total".equals(event.refreshClass)) {
            tv_total.setText(event.stringData);
        }
    }

    /**
     * Request code whose OK result makes this screen post a refresh.
     */
    public static final int DO_TASK = 124;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not OK are ignored, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case DO_TASK:
                    // Posts the request code as the payload, unlike the filter dialog, which posts
                    // a map.
                    EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.REFRESH_BOOK, requestCode));//回调刷新
                    break;
            }
        }
    }

    //筛选刷新
    @OnClick({R.id.ivTitleBack, R.id.tv_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.tv_select:
                // A new listener is set on each click and replaces the earlier one, so only the
                // latest listener gets commits.
                selectDialog.show();
                selectDialog.setClassDialogClickListener(new SelectGradeCourseDialog.ClassDialogClickListener() {
                    @Override
                    public void commit() {
                    }

                    @Override
                    public void commit(int course, int gradeName) {
                        MyLogUtils.e("您选择了" + gradeName + "   ," + course);
                        Map<String, Integer> map = new HashMap<>();
                        map.put("selectedCourse", course);
                        map.put("selectedGradeName", gradeName);
                        EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.REFRESH_BOOK, map));//回调刷新
                        selectDialog.dismiss();
                    }

                });
                break;
        }
    }
}
