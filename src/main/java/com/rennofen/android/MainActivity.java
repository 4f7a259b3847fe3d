/*
 * Runs the app's main screen: three tab fragments stacked in mContentFl and switched by show/hide,
 * plus a separate class entry button (classVg). initData requests permissions, reports the install
 * and schedules initTabs, and onStart fetches a promotional popup that depends on login state. The
 * class entry chains login, getHasJoinedClass, getHxInfo and ClassActivity, and its result
 * refreshes the stored user through getDataFromServer. EventBus messages from elsewhere change
 * tabs, resume the class flow after login, or close the app. mCurItem, toLoginItem and isClass are
 * shared between these paths and must stay in step with the click handlers.
 */
package com.rennofen.android;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;

import com.hyphenate.easeui.utils.ToastUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.ActivityBean;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.HasJoinedClassEntity;
import com.rennofen.android.entity.HxEntity;
import com.rennofen.android.entity.User;
import com.rennofen.android.receiver.MainClassOnTabInter;
import com.rennofen.android.receiver.Refreshable;
import com.rennofen.android.ui.fragment.ActivityFragment;
import com.rennofen.android.ui.fragment.CacheChangeFragment;
import com.rennofen.android.ui.fragment.MainCourseFragment;
import com.rennofen.android.ui.fragment.MainPersonFragment;
import com.rennofen.android.ui.fragment.MainStudyFragment;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.OsUtil;
import com.rennofen.android.utils.PermissionsUtil;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewFinder;
import com.rennofen.android.widget.GxLoadingDialog;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements MainClassOnTabInter , PermissionsUtil.IPermissionsCallback {
    @BindView(R.id.mContentFl)
    FrameLayout mContentFl;
    @BindArray(R.array.main_tab_lables1)
    String[] mTabTitles;
    /**
     * Filled by the binding in list order; each entry is clicked to select the fragment at the
     * same index in mTabFragments.
     */
    @BindViews({R.id.mainStudyTab, R.id.mainCourseTab, R.id.mainWoTab})
    List<ViewGroup> mTabViews;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.classVg)
    LinearLayout classVg;
    /**
     * Created lazily by initTabs, so a null value also means the tabs have not been built yet.
     */
    private Fragment[] mTabFragments;
    private int[] mTabIcons = {R.drawable.selector_main_course,
            R.drawable.selector_main_study,
            R.drawable.selector_main_wo};
    private boolean needLoginPage = true;
    /**
     * Index of the visible tab, or -1 before the first selection; toTabByPosition hides this index
     * before showing the new one.
     */
    private int mCurItem = -1;
    /**
     * Tab to open once a LOGIN event arrives; -1 means none, and onStart resets it.
     */
    private int toLoginItem = -1;
    private GxLoadingDialog pd;
    public static final int REQUEST_TO_CLASS = 10;
    private static final int CLASS_LOGIN = 1001;
    /**
     * True while the user is heading into the class screen, so a LOGIN event continues into
     * getHasJoinedClass instead of the tab path.
     */
    private boolean isClass;
    public boolean isNetConnect;
    /**
     * Time of the last back press that showed the exit toast; 0 means none is pending.
     */
    private long lastBackTime = 0;
    private long currentBackTime = 0;
    public static final int REQUEST_READ_PHONE_STATE = 1;
    public PermissionsUtil permissionsUtil;

    @Override
    protected int getContentView() {
        // The transparent status bar is applied before the layout is returned, so it is in place
        // when the content is inflated.
        StatusBarUtil.transparencyBar(this);
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // The loading dialog is created here because getHasJoinedClass and getHxInfo show and
        // dismiss it later.
        pd = Utils.pd(this, "正在加载...");
        // Registered for onPostEvent; onDestroy unregisters, so the two must stay paired.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        MyLogUtils.d("班级返回：code == " + intent.getStringExtra("position"));
        closeKeyInput();
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears the class flag on return, so a LOGIN event received afterwards takes the tab path
        // rather than reopening the class flow.
        isClass = false;

    }

    @Override
    protected void initData() {
        MyLogUtils.d("initdata");
        // The onPostEvent handler here reacts by asking MyApplication to reload the course time
        // limit.
        EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.UPDATE_COURSE_LIMIT, null));
        closeKeyInput();
        // The request code ties the result back to onPermissionsGranted, which uploads the device
        // serial only for this code.
        permissionsUtil= PermissionsUtil.with(this)
                .requestCode(REQUEST_READ_PHONE_STATE)
                .isDebug(false)
                .permissions(Manifest.permission.READ_PHONE_STATE ,Manifest.permission.READ_EXTERNAL_STORAGE ,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
        saveAppInstallationUseRecording();
        // Only sets the flag when a network is present; it is never cleared here.
        if (OsUtil.isNetworkConnected(this)){
            isNetConnect = true;
        }

        // Tabs are built once; the 10 ms post defers it until the frame layout is attached and can
        // take fragment transactions.
        if (mTabFragments == null) {
            mContentFl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initTabs();
                }
            }, 10);
        }
    }
    /**
     * Shows the cache-change dialog through the support fragment manager with no tag.
     */
    private void changeVideoCache() {
        CacheChangeFragment.newInstance().show(getSupportFragmentManager(), null);
    }
    /**
     * 保存app安装信息记录
     */
    private void saveAppInstallationUseRecording(){
        // Both outcomes only log the server reply; nothing on screen depends on this call.
        ApiAll.saveAppInstallationUseRecording(getApplicationContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

                MyLogUtils.json(info.getRetDetail());
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

                MyLogUtils.json(info.getRetDetail());
            }
        });

    }


    /**
     * 上传设备Sn
     */
    private void updatePhoneSn(){

        // Triggered from onPermissionsGranted; the reply is only logged.
        ApiAll.updatePhoneSn(getApplicationContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

                    MyLogUtils.json(info.getRetDetail());
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

                MyLogUtils.json(info.getRetDetail());
            }
        });

    }


    /**
     * Picks the popup endpoint by login state; called from onStart, so the popup may appear each
     * time the screen becomes visible.
     */
    public void getact() {
        if (UserUtils.isLogin()){
            getAlertActivitySetting();
        }else {
            getNoLoginAlertActivitySetting();
        }
    }

    /**
     * 获取者是没登陆 获取活动
     */
    public void getNoLoginAlertActivitySetting(){
        ApiAll.getNoLoginAlertActivitySetting(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity retEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // isStateSaved guards the dialog: showing a DialogFragment after the state is
                // saved would throw IllegalStateException.
                if (retEntity.status.equals("success") && !getSupportFragmentManager().isStateSaved()) {
                    ActivityBean activityBean=JsonUtils.getObject(retEntity.result, ActivityBean.class);
                    ActivityFragment activityFragment=ActivityFragment.newInstance(activityBean);
                    activityFragment.show(getSupportFragmentManager(),null);
                }
            }

            // A failed request just leaves no popup.
            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });
    }
    /**
     * Same handling as the logged-out variant, but against the endpoint for logged-in users.
     */
    private void getAlertActivitySetting() {
        ApiAll.getAlertActivitySetting(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity retEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (retEntity.status.equals("success") && !getSupportFragmentManager().isStateSaved()) {
                    ActivityBean activityBean=JsonUtils.getObject(retEntity.result, ActivityBean.class);
                    ActivityFragment activityFragment=ActivityFragment.newInstance(activityBean);
                    activityFragment.show(getSupportFragmentManager(),null);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });
    }

    private void initTabs() {
        // mTabTitles, mTabIcons and mTabViews are read with the same index, so the title array
        // must hold at most three entries.
        mTabFragments = new Fragment[mTabTitles.length];
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabTitles.length; i++) {
            initTab(i, mTabTitles[i], mTabIcons[i]);
            // After the activity is recreated, the fragment manager already holds tagged
            // fragments, so they are reused instead of being added twice.
            Fragment fm = getSupportFragmentManager().findFragmentByTag("db_main_activity_" + i);
            if (fm == null) {
                switch (i) {
                    case 0:
                        fm = MainCourseFragment.newInstance();//课程fragment
                        break;
                    case 1:
                        fm = MainStudyFragment.newInstance();//学习fragment
                        break;
                    case 2:
                        fm = MainPersonFragment.newInstance();//我的
                        break;
                }
                try {
                    ft.add(R.id.mContentFl, fm, "db_main_activity_" + i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only the first tab starts visible; the rest are hidden in the same transaction.
            if (i != 0) {
                ft.hide(fm);
            }
            mTabFragments[i] = fm;
        }
        // Allowing state loss keeps the delayed run from throwing if it fires after the state is
        // saved.
        ft.commitAllowingStateLoss();
        // Clicking tab 0 runs onTabSelected(0); with mCurItem still -1 this reaches
        // toTabByPosition and marks the first tab selected.
        mTabViews.get(0).performClick();
    }

    private void initTab(final int position, String lable, int drawableId) {
        // The views are null once the binding is cleared, so late calls do nothing.
        if (mTabViews == null) return;
        ViewFinder finder = new ViewFinder(mTabViews.get(position));
        finder.setText(R.id.tabTitleTv, lable);
        finder.imageView(R.id.tabIv).setImageResource(drawableId);
        // Captures the final position, so each tab view reports its own index.
        mTabViews.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabSelected(position);
            }
        });
    }

    public void onTabSelected(int position) {
        // Reselecting the current tab is ignored, so the fragment is not hidden and shown again.
        if (position == mCurItem) {
            return;
        }
        if (position > 2) {
            return;
        }
        toTabByPosition(position);//翻页到相应的tab
    }

    @Override
    protected void onStart() {
        // Clears any pending tab from a previous visit before the popup request starts.
        toLoginItem = -1;
        getact();
        super.onStart();
    }

    private void toTabByPosition(final int position) {
        // Any tab change ends a pending class flow, so a later LOGIN event will not reopen it.
        isClass = false;
        if (position < 0 || position > 3) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Skipped on the first call, when mCurItem is -1 and nothing is shown yet.
        if (mCurItem >= 0 && mCurItem < 4) {
            mTabViews.get(mCurItem).setSelected(false);
            ft.hide(mTabFragments[mCurItem]);
        }
        mTabViews.get(position).setSelected(true);
        // Hide and show go in one transaction; when position equals mCurItem, for example 1,
        // fragment 1 is hidden and shown again and stays visible, which only reapplies the
        // selected state.
        ft.show(mTabFragments[position]);
        ft.commitAllowingStateLoss();

        // The refresh is requested as soon as the transaction has been queued, and only when that
        // fragment implements Refreshable.
        if (position == 3 && (mTabFragments[3] instanceof Refreshable)) {
            ((Refreshable) mTabFragments[3]).onRefresh();
        }
        mCurItem = position;
        // Resetting the back timer means that after a tab change the next back press shows the
        // toast again.
        lastBackTime = 0;

    }

    @Override
    protected void initListener() {
        classVg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the login check, so the LOGIN event that follows login continues into
                // getHasJoinedClass.
                isClass = true;
                if (!UserUtils.isLogin()) {
                    Utils.onLogin(getActivity());
                } else {
                    getHasJoinedClass();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Permission settings screens return here, so the result is handed to permissionsUtil
        // before anything else.
        permissionsUtil.onActivityResult(requestCode,resultCode,data);
        MyLogUtils.d("班级返回：requestCode == " + requestCode + "  resultCode == " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out of ClassActivity, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TO_CLASS:

                       // Returning from ClassActivity reloads the user profile so changes made
                       // there are stored locally.
                       getDataFromServer();

                    break;
                case CLASS_LOGIN:
                    if (UserUtils.isLogin()) {
                        getHasJoinedClass();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Double-press to exit: with lastBackTime 0, a press at 5000 ms gives a gap of 5000 >
            // 1000 and shows the toast, setting lastBackTime to 5000; a press at 5600 ms gives a
            // gap of 600 and finishes.
            currentBackTime = System.currentTimeMillis();

            if (currentBackTime - lastBackTime > 1000) {

                runOnUiThread(new Runnable() {
                    public void run() {
                        toast("再按一次退出程序");
                    }
                });
                lastBackTime = currentBackTime;

            } else {
                finish();
                System.gc();
                System.gc();
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg msg) {
        // The LOGIN event also arrives on logout; UserUtils.isLogin tells the two apart.
        if (msg.type == MyBusMsg.Type.LOGIN) {
            if (UserUtils.isLogin()) {
                EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.UPDATE_COURSE_LIMIT, null));
                if (isClass) {
                    getHasJoinedClass();
                } else {
                    if (toLoginItem >= 0 && toLoginItem < 4) {
                        mTabViews.get(toLoginItem).performClick();
                        toLoginItem = -1;
                    }
                }
            } else {
                // After a logout the current tab is shown again, which only reapplies its selected
                // state.
                toTabByPosition(mCurItem);
            }
        } else if (msg.type == MyBusMsg.Type.QUITCLASS) {
            toTabByPosition(mCurItem);
        } else if (msg.type == MyBusMsg.Type.CREATCLASS) {
            // Creating a class runs the same path as tapping the class button, which leads into
            // ClassActivity.
            classVg.performClick();
        } else if (msg.type == MyBusMsg.Type.UPDATE_COURSE_LIMIT) {
            MyApplication.newInstance().getCourseTimeLimit();
        } else if (msg.type == MyBusMsg.Type.MAIN_POSITION) {
            // The content must be an Integer, or the cast throws; onTabInter maps it to a tab or
            // to the class entry.
            onTabInter((Integer) msg.content);
        }else if (msg.type == MyBusMsg.Type.CANCLE_APP) {
            finish();
            System.gc();
            System.gc();
        }
    }

    /**
     * 获得班级信息
     */
    private void getHasJoinedClass() {
        // Shown here and dismissed either on a failed lookup or inside getHxInfo, so the dialog
        // stays up across both requests.
        pd.show();
        ApiAll.hasJoinedClass(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity retEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e(info.getRetDetail());
                // On success the class key and name are stored before the chat info request,
                // because the next screen reads them from the saved user.
                if (retEntity.status.equals("success")) {
                    HasJoinedClassEntity entity = JsonUtils.getObject(retEntity.result, HasJoinedClassEntity.class);
                    UserUtils.getSingleston().classKey = (String) entity.classKey;
                    UserUtils.getSingleston().className = (String) entity.className;
                    UserUtils.saveUserBean(UserUtils.getSingleston());
                    getHxInfo();
                } else {
                    // A non-success reply means the user has no class, so the no-class screen
                    // opens.
                    pd.dismiss();
                    startActivity(MainClassAcitivity.class);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                // A 401 reply sends the user to log in; other failures only close the dialog.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getActivity());
                }
            }
        });

    }

    public void getHxInfo() {
        ApiAll.GetHxInfo(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Dismissed first on every path, ending the dialog opened in getHasJoinedClass.
                pd.dismiss();
                BaseResponseEntity retEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e(info.getRetDetail());
                if (retEntity.status.equals("success")) {
                    HxEntity hxBean = JsonUtils.getObject(retEntity.result, HxEntity.class);
                    UserUtils.getSingleston().huanxinGroupId = hxBean.huanxinGroupId;
                    UserUtils.getSingleston().memberKey = hxBean.memberKey;
                    UserUtils.getSingleston().huanxinPwd = hxBean.password;
                    UserUtils.saveUserBean(UserUtils.getSingleston());
                    // The request code brings control back to onActivityResult, which refreshes
                    // the user when the result is RESULT_OK.
                    startActivityForResult(ClassActivity.class, REQUEST_TO_CLASS);
                } else {
                    startActivity(MainClassAcitivity.class);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.e(info.getRetDetail());
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getActivity());
                }
            }
        });
    }

    /**
     * First-run check: the stored flag defaults to true, is written false on the first call, and
     * so this returns true only once per install.
     */
    private boolean needlogin() {
        SharedPreferences mshuxuebeipref = getSharedPreferences("rennofen", Context.MODE_PRIVATE);
        Boolean needLogin = mshuxuebeipref.getBoolean("needLogin", true);
        if (needLogin) {//第一次安装
            SharedPreferences.Editor editor = mshuxuebeipref.edit();
            editor.putBoolean("needLogin", false).apply();
            return true;
        }
        return false;
    }

    @Override
    public void onTabInter(int code) {
        switch (code) {
            // Code 3 is the class entry, not a fragment index; code 4 maps to tab 2.
            case 3:
                classVg.performClick();
                break;
            case 4:
                toTabByPosition(2);
                break;
            default:
                // Other codes go straight to toTabByPosition, which ignores values below 0 or
                // above 3.
                toTabByPosition(code);
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to the permissionsUtil built in initData so it can evaluate the grant
        // results.
        permissionsUtil .onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, String... perms) {

        // The device serial is uploaded only for this request code and when at least one
        // permission is reported.
        if (requestCode==REQUEST_READ_PHONE_STATE &&perms.length>0){
            updatePhoneSn();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, String... perms) {

    }
    /**
     * Called after ClassActivity returns with RESULT_OK; on success the server copy of the user
     * replaces the stored one.
     */
    private void getDataFromServer() {
        ApiAll.getUserInfoDetail(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity retEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (retEntity.status.equals("success")) {
                    User user = JsonUtils.getObject(retEntity.result, User.class);

                    UserUtils.saveUserBean(user);
                    UserUtils.updateUser();

                } else {
                    // The server's message is shown as a toast when the status is not success.
                    ToastUtils.show(getContext(), retEntity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Only a 401 leads to login; other network failures leave the stored user
                // unchanged.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }
}
