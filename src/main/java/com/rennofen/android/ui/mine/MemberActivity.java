/*
 * Shows the logged-in user's profile (nickname, grade, area, sex, school, textbook edition,
 * avatar, service phone) and lets the user change it. Row clicks go through onClick to picker
 * dialogs, other activities or MemberPresenter. Presenter success callbacks, school events and the
 * avatar upload end in getDataFromServer, which saves the fetched User through UserUtils. The
 * views are drawn from the UserUtils singleton by showDetails, which runs from initData and again
 * on each UPDATE_USER_INFO bus message. initView must run before initData, because showDetails
 * writes into the dialogs that initView creates; showDetails also creates mPresenter, which later
 * clicks rely on.
 */
package com.rennofen.android.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.easeui.utils.ToastUtils;
import com.zenmerel.fcpermission.PermissionUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.ProgressCallback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.contract.MemberContract;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.Book;
import com.rennofen.android.entity.EventBusEntity;
import com.rennofen.android.entity.User;
import com.rennofen.android.presenter.MemberPresenter;
import com.rennofen.android.receiver.SelectGradeInterface;
import com.rennofen.android.receiver.SelectMaterialInterface;
import com.rennofen.android.receiver.SelectSexInterface;
import com.rennofen.android.ui.fragment.PhotoSelectUtils;
import com.rennofen.android.ui.fragment.SelectGradeDialog;
import com.rennofen.android.ui.fragment.SelectMaterialDialog;
import com.rennofen.android.ui.fragment.SelectSexDialog;
import com.rennofen.android.utils.FrescoUtil;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;
import com.rennofen.android.widget.BaseAlertDialog;
import com.rennofen.android.widget.GxLoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and as the listener for the sex, grade and edition pickers; each
 * success path shown calls setResult(RESULT_OK), so a caller that started this screen for a result
 * can tell the profile changed.
 */
public class MemberActivity extends BaseActivity implements MemberContract.View, SelectGradeInterface, SelectSexInterface, SelectMaterialInterface {
    @BindView(R.id.rl_sex)
    RelativeLayout rlSex;
    @BindView(R.id.tv_tv_version)
    TextView tv_tbVersion;
    @BindView(R.id.schoolcoinTv)
    TextView schoolcoinTv;
    @BindView(R.id.versionCoinTv)
    TextView versionCoinTv;
    @BindView(R.id.tv_severline)
    TextView tv_severline;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_gradename_member)
    TextView tv_gradename;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_school)
    TextView tv_school;
    @BindView(R.id.tv_areaName)
    TextView tv_areaName;
    @BindView(R.id.iv_head_defualt)
    SimpleDraweeView iv_head;

    /**
     * Grade labels from main_grade_all; the grade picker is built from them, and list position p
     * stands for grade id p + 1.
     */
    @BindArray(R.array.main_grade_all)
    String[] gradeNames;

    private MemberPresenter mPresenter;

    private SelectSexDialog mSelectSexDialog;
    private SelectGradeDialog mSelectGradeDialog;
    private SelectMaterialDialog mSelectMaterialDialog;

    private String avatorPath;
    private GxLoadingDialog pd;
    private String editionName;
    private int editionId;
    private int gradeId;

    /**
     * Request code for the nickname screen; onActivityResult matches it to refresh this page when
     * that screen returns RESULT_OK.
     */
    private static final int MODIFY_CODE = 11111;

    @OnClick({R.id.rl_sex, R.id.rl_tb_version, R.id.rl_area,
            R.id.rl_grade_member, R.id.rl_modify_head, R.id.nameVg, R.id.rl_school, R.id.rl_call_server})
    void onClick(View view) {
        // The sex and grade rows open picker dialogs whose choices come back through onSelectSex
        // and onSelectGrade; the edition row fetches the edition list first, and its dialog is
        // shown only in getTextBookSuccess.
        switch (view.getId()) {
            case R.id.rl_sex:
                mSelectSexDialog.show(getSupportFragmentManager(), null);
                break;

            case R.id.nameVg:
                // Nickname editing is started for a result, so a saved change reaches
                // onActivityResult.
                startActivityForResult(ModifyNameActivity.class, MODIFY_CODE);
                break;

            case R.id.rl_area:
                ProvinceActivity.startActivity(this);
                break;

            case R.id.rl_tb_version:
                mPresenter.getTextBookVersion(this);
                break;

            case R.id.rl_grade_member:
                mSelectGradeDialog.show(getSupportFragmentManager(), null);
                break;

            case R.id.rl_modify_head:
                // Changing the avatar starts with a camera and storage permission request; the
                // photo menu opens only after it is granted.
                getPermiss();
                break;

            case R.id.rl_school:
                ModifySchoolActivity.startActivity(this);
                break;

            case R.id.rl_call_server:
                // Without a service number the row does nothing; otherwise a confirm dialog shows
                // the number and its right button dials it.
                if (TextUtils.isEmpty(UserUtils.getSingleston().systemMobile)) return;
                new BaseAlertDialog.Builder(this).setLayout(R.layout.dialog_wifi_alert)
                        .setTitle("提示").setMsg("是否拨打\n"+ UserUtils.getSingleston().systemMobile +"\n客服电话")
                        .setLeft("取消", null).setRight("确定", new BaseAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, View v) {
                        Utils.callPhoneByNumber(MemberActivity.this, UserUtils.getSingleston().systemMobile);
                    }
                }).build().show();
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_member;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setMyStatusBarColor(this);
        // getDataFromServer calls pd.show() directly, so pd has to exist before initData runs.
        pd = Utils.pd(this);
        // The dialogs are created here because showDetails, run later from initData, sets their
        // current selection.
        mSelectGradeDialog = SelectGradeDialog.newInstance(gradeNames);
        mSelectSexDialog = SelectSexDialog.newInstance();
        mSelectMaterialDialog = SelectMaterialDialog.newInstance();
        // Registers the two onPostEvent handlers below with the default bus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Draws the screen from cached user data first, then asks the server for fresh data, which
        // is saved through UserUtils.
        showDetails();
        getDataFromServer();
    }

    @Override
    protected void initListener() {

    }

    private void showDetails() {
        Utils.setText(tv_nickname, UserUtils.getSingleston().nickname);
        Utils.setText(tv_gradename, UserUtils.getSingleston().gradeName);
        Utils.setText(tv_areaName, UserUtils.getSingleston().districtJsonStore);
        // agenda 0 is shown as 男 and any other value as 女; the same value becomes the sex picker's
        // starting index.
        Utils.setText(tv_sex, UserUtils.getSingleston().agenda == 0 ? "男" : "女");
        mSelectSexDialog.setCurrIndex(UserUtils.getSingleston().agenda);
        mSelectMaterialDialog.setCurrEditionId(UserUtils.getSingleston().defaultEditionId);
        // The empty check makes a null number show as blank; formatting null with %s would print
        // the text null.
        tv_severline.setText(String.format("%s",
                TextUtils.isEmpty(UserUtils.getSingleston().systemMobile) ? "" : UserUtils.getSingleston().systemMobile));
        // 学校
        if (!TextUtils.isEmpty(UserUtils.getSingleston().schoolName)) {
            // With a school set, the coin hint is hidden and the school name is shown instead.
            ViewUtils.gone(schoolcoinTv);
            ViewUtils.visible(tv_school);
            tv_school.setText(UserUtils.getSingleston().schoolName);
        } else {
            // Without a school, the coin hint uses entry 1 of the user's list: its visibility call
            // gets true when the list is null or that entry is not activated, and its text takes
            // the entry's coinsCount, e.g. 5 gives 补填+5学币, or 0 when the list is null.
            ViewUtils.gone(tv_school);
            ViewUtils.invisible(schoolcoinTv, UserUtils.getSingleston().list == null || !UserUtils.getSingleston().list.get(1).activated);
            Utils.setText(schoolcoinTv, String.format(Locale.getDefault(), "补填+%d学币",
                    UserUtils.getSingleston().list == null ? 0 : UserUtils.getSingleston().list.get(1).coinsCount));
        }

        // 版本
        if (!TextUtils.isEmpty(UserUtils.getSingleston().defaultEdition)) {
            ViewUtils.gone(versionCoinTv);
            ViewUtils.visible(tv_tbVersion);
            tv_tbVersion.setText(UserUtils.getSingleston().defaultEdition);
        } else {
            // Same pattern for the textbook edition, using entry 2 of the list.
            ViewUtils.gone(tv_tbVersion);
            ViewUtils.invisible(versionCoinTv, UserUtils.getSingleston().list == null || !UserUtils.getSingleston().list.get(2).activated);
            Utils.setText(versionCoinTv, String.format(Locale.getDefault(), "补填+%d学币",
                    UserUtils.getSingleston().list == null ? 0 : UserUtils.getSingleston().list.get(2).coinsCount));
        }

        // default_head is passed as the fallback drawable for the circular avatar.
        FrescoUtil.loadCircleImage(iv_head, Utils.imageUrl(UserUtils.getSingleston().headImgPath), R.drawable.default_head);

        // The presenter is created here, so each showDetails call, including those from
        // UPDATE_USER_INFO events, replaces it with a new instance.
        mPresenter = new MemberPresenter(this);

        // A grade id of 0 means no grade is set. The picker lists main_grade_all and onSelectGrade
        // sends position + 1, so grade id n opens on position n - 1, e.g. id 5 gives 4.
        if (!UserUtils.isLogin() || UserUtils.getSingleston().gradeId == 0) {
            return;
        }
        onSelectGradeIndex(UserUtils.getSingleston().gradeId - 1);
    }

    private void onSelectGradeIndex(int i) {
        mSelectGradeDialog.setCurrIndex(i);
    }

    /**
     * Plain launch with no request code; the setResult calls only reach callers that used
     * startActivityForResult.
     */
    public static void startActivity(Context context){
        context.startActivity(new Intent(context, MemberActivity.class));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
        MyLogUtils.e("__修改性别： " + msg);
    }

    /**
     * 获取教材版本回调
     *
     * @param list 教材版本列表
     */
    @Override
    public void getTextBookSuccess(ArrayList<Book> list) {
        // The fetched list is set before show, so the dialog opens with these editions.
        mSelectMaterialDialog.setList(list);
        mSelectMaterialDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * 获取教材版本失败回调
     *
     * @param msg 提示语
     */
    @Override
    public void getTextBookFailure(String msg) {
        toast(msg);
    }

    /**
     * 修改年级成功
     *
     * @param msg 提示语
     */
    @Override
    public void modifyGradeSuccess(String msg) {
        setResult(RESULT_OK);
        // 请求网络 重新获取用户数据
        getDataFromServer();
    }

    /**
     * 修改教材版本成功
     */
    @Override
    public void modifyEditionVersionSuccess() {
        // 请求网络 重新获取用户数据
        ViewUtils.gone(versionCoinTv);
        ViewUtils.visible(tv_tbVersion);
        setResult(RESULT_OK);
        getDataFromServer();
    }

    /**
     * 修改教材版本失败
     * @param errorCode 错误码
     */
    @Override
    public void modifyEditionVersionFailure(int errorCode) {
        // Only codes that Utils.is401 accepts are handled: the login screen opens and this one
        // closes; other codes are ignored here.
        if (Utils.is401(getContext(), errorCode)) {
            Utils.onLogin(getActivity());
            finish();
        }
    }

    /**
     * 修改性别成功
     *
     * @param msg 提示语
     */
    @Override
    public void modifyGenderSuccess(String msg) {
        setResult(RESULT_OK);
        // 请求网络 重新获取用户数据
        getDataFromServer();
    }

    /**
     * 修改性别失败
     */
    @Override
    public void modifyGenderFailure(int errorCode) {
        if (Utils.is401(getContext(), errorCode)) {
            Utils.onLogin(getActivity());
            finish();
        }
    }

    /**
     * 修改年级失败
     */
    @Override
    public void modifyGradeFailure(int errorCode) {
        if (Utils.is401(getContext(), errorCode)) {
            Utils.onLogin(getActivity());
            finish();
        }
    }

    @Override
    public void networkError() {
    }

    @Override
    public void showPd() {
        // Shows only when it is not already showing, so repeated calls don't stack.
        if (pd != null && !pd.isShowing())
            pd.show();
    }

    @Override
    public void dimissPd() {
        // Exceptions from dismiss are caught and printed, so a failed dismiss does not end the
        // callback.
        try {
            pd.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg msg) {
        // A LOGIN message fetches from the server again; UPDATE_USER_INFO only redraws from the
        // cached user.
        if (msg.type == MyBusMsg.Type.LOGIN) {
            getDataFromServer();
        } else if (msg.type == MyBusMsg.Type.UPDATE_USER_INFO) {
            showDetails();
        }
    }

    private void getPermiss() {
        // Only the granted path is handled; on grant, the action-sheet theme is applied before the
        // photo menu opens, and the picked photo comes back through mOnHanlderResultCallback.
        PermissionUtil.requestPermission(this, 1116, PermissionUtil.CAMERA_STORAGE, new PermissionUtil.OnPermissionsGranted() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                MemberActivity.this.setTheme(R.style.ActionSheetStyleAndroid);
                PhotoSelectUtils.init(getApplication(), true).showMenu(getSupportFragmentManager(), mOnHanlderResultCallback);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(EventBusEntity msg) {
        // The area text is replaced only when a province name arrives, shown as province and
        // region separated by a space.
        if (msg.provinceName != null && !msg.provinceName.isEmpty())
            tv_areaName.setText(String.format("%s %s", msg.provinceName, msg.regionName));
        // A school name switches the row from the coin hint to the name, marks the result OK and
        // fetches the user again.
        if (!TextUtils.isEmpty(msg.schoolName)) {
            ViewUtils.gone(schoolcoinTv);
            ViewUtils.visible(tv_school);
            setResult(RESULT_OK);
            getDataFromServer();
            tv_school.setText(msg.schoolName);
        }
    }

    @Override
    public void onSelectSex(int index) {
        mPresenter.modifyGender(this, index);
    }

    @Override
    public void onSelectGrade(int index) {
        MyLogUtils.e("修改年级：" + index);
        // Picker positions start at 0 and grade ids at 1, so position 4 sends grade id 5.
        mPresenter.modifyGrade(getActivity(), index + 1);
    }

    @Override
    public void onSelectMaterial(Book book) {
        // Only the chosen book's edition id is sent; the label appears after the refetch.
        mPresenter.modifyTextBookVersion(this, book.getEditionId());
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // Only the first picked photo is used: its path is kept in avatorPath and its file is
            // uploaded.
            if (resultList != null) {
                avatorPath = resultList.get(0).getPhotoPath();
                Log.e("path", avatorPath);

                uploadAvator(new File(resultList.get(0).getPhotoPath()));
            } else {
                toast("获取图片失败,请重试");
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the picker's own error message.
            toast(errorMsg);
        }

        @Override
        public void onHanlderDimiss(int requestCode) {
        }
    };

    private void uploadAvator(File file) {
        // The reply body is parsed as BaseResponseEntity: status success shows a toast, marks
        // RESULT_OK and fetches the user again, any other status shows the server message, and any
        // exception, including one from a null response, shows the network-failure toast.
        ApiAll.uploadAvator(this, file, new ProgressCallback() {
            @Override
            public void onResponseMain(String filePath, HttpInfo info) {
                super.onResponseMain(filePath, info);
                MyLogUtils.e("___上传结果："+ info.getRetDetail());
                try {
                    BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                    if (response.status.equals("success")) {
                        toast("上传成功");
                        MemberActivity.this.setResult(RESULT_OK);
                        getDataFromServer();
                    } else {
                        toast(response.message);
                    }
                } catch (Exception e) {
                    toast("请求失败，请检查网络设置。");
                }
            }
        });
    }

    private void getDataFromServer() {
        // The loading dialog covers the request and is dismissed in both callbacks before anything
        // else runs.
        pd.show();
        ApiAll.getUserInfoDetail(this, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // A body that cannot be parsed gives null and a network-failure toast.
                if (response == null) {
                    ToastUtils.show(getContext(), "请求失败，请检查网络设置。");
                    return;
                }
                if ("success".equals(response.status)) {
                    // The result field is parsed into User, saved, then UserUtils.updateUser is
                    // called; this method does not redraw the views itself.
                    User user = JsonUtils.getObject(response.result, User.class);
                    UserUtils.saveUserBean(user);
                    UserUtils.updateUser();
                } else {
                    ToastUtils.show(getContext(), response.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                // Only 401-type failures are acted on, by opening the login screen and closing
                // this one.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getActivity());
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MyLogUtils.e("requestCode:"+ requestCode +"\t\tresultCode:"+ resultCode);
        // MODIFY_CODE and 11 are handled alike: with RESULT_OK, the result is passed on and
        // initData reruns, which redraws from the cache and fetches again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MODIFY_CODE:
                    setResult(RESULT_OK);
                    initData();
                    break;
                case 11:
                    setResult(RESULT_OK);
                    initData();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
