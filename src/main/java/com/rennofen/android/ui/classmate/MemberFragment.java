/*
 * Shows the class member list in a RecyclerView and reloads it from the server when the view is
 * set up, when the fragment is shown again, on onRefresh, and after a member page returns
 * RESULT_OK. getList parses the response into classmateEntity, which initDefult and getData both
 * read. initDefult puts highlighted members first and the rest after them, while getData re-sorts
 * the whole list by a chosen key. After each successful load, the member count is stored here and
 * in MyApplication, and a Refreshable parent fragment is told to refresh.
 */
package com.rennofen.android.ui.classmate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.MyApplication;
import com.rennofen.android.R;
import com.rennofen.android.adapter.ClassmateAdapter2;
import com.rennofen.android.adapter.rvbase.listener.OnRecyclerItemClickListener;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseFragment;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.ClassmateBean;
import com.rennofen.android.entity.ClassmateEntity;
import com.rennofen.android.entity.SortListUtils;
import com.rennofen.android.receiver.Refreshable;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 班级成员列表
 */
public class MemberFragment extends BaseFragment implements OnRecyclerItemClickListener, Refreshable {
    /**
     * Working copy that getData sorts, so classmateEntity.list keeps the server's order.
     */
    private List<ClassmateBean> list = new ArrayList<>();

    /**
     * Highlighted members and everyone else; initDefult clears and rebuilds both on each call.
     */
    private List<ClassmateBean> biaoLs = new ArrayList<>();
    private List<ClassmateBean> userLs = new ArrayList<>();

    private ClassmateAdapter2 classmateAdapter;
    /**
     * Member count from the last successful load; 0 before one.
     */
    private int count;
    /**
     * Request code for ClassmateManagerActivity; a RESULT_OK reply triggers a reload.
     */
    private static final int MANAGER_CODE = 0;

    @BindView(R.id.rv_classmate)
    RecyclerView rv_classmate;

    private ClassmateEntity classmateEntity;

    public static MemberFragment newInstance() {
        Bundle args = new Bundle();
        MemberFragment fragment = new MemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_chat_2;
    }

    @Override
    protected void initView() {

        rv_classmate.setLayoutManager(new LinearLayoutManager(getContext()));
        classmateAdapter = new ClassmateAdapter2(getContext());
        classmateAdapter.setOnRecyclerItemClickListener(this);
        rv_classmate.setAdapter(classmateAdapter);
        getList();
    }

    /**
     * index 0 restores the grouped default. Indexes 1 to 3 show the full list sorted by
     * SortListUtils(index), with position -1 instead of a group size. Other values, or a list not
     * yet loaded, do nothing.
     */
    protected void getData(int index) {
        if (classmateEntity == null || classmateEntity.list == null) {
            return;
        }
        switch (index) {
            case 0:
                initDefult();
                break;
            case 1:
            case 2:
            case 3:
                list.clear();
                list.addAll(classmateEntity.list);
                Collections.sort(list, new SortListUtils(index));
                classmateAdapter.setShowType(index);
                classmateAdapter.setPosition(-1);
                classmateAdapter.setDataList(list);
                break;
        }

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initData() {

    }


    public int getCount() {
        return count;
    }

    public void getList() {
        ApiAll.getClassmateList(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity base = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                if (base.status.equals("success")) {
                    // classmateEntity must be set before initDefult, which reads it. The list is
                    // drawn only once it is built; initView asks for it again then.
                    classmateEntity = JsonUtils.getObject(base.result, ClassmateEntity.class);
                    if (classmateAdapter != null) initDefult();
                    count = classmateEntity.list.size();
                    // The count is also stored in the application-wide field
                    // MyApplication.classmemebercount.
                    MyApplication.classmemebercount = count;
                    // The parent is told only after count is updated, so getCount already returns
                    // the new value.
                    if (getParentFragment() instanceof Refreshable) {
                        ((Refreshable) getParentFragment()).onRefresh();
                    }
                } else {
                    toast(base.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    private void initDefult() {

        biaoLs.clear();
        userLs.clear();
        for (int i = 0; i < classmateEntity.list.size(); i++) {
            ClassmateBean x = classmateEntity.list.get(i);

            // A member goes into the first group if any of these holds: it is the current user,
            // has role 1 or 0, or has the highest experience or highest paid class fee.
            if (x.isMe || x.memberRole == 1 || x.memberRole == 0 || x.isMaxExperienceCount || x.isMaxPaidClassFee) {
                biaoLs.add(x);
            } else {
                userLs.add(x);
            }
        }
        // The adapter gets the first group's size as its position, then the first group as data
        // with the rest appended. For example, 3 highlighted and 20 other members give position 3
        // and 23 items.
        classmateAdapter.setPosition(biaoLs.size());
        classmateAdapter.setShowType(0);
        classmateAdapter.setDataList(biaoLs);
        classmateAdapter.addData(userLs);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment becomes visible again.
        if (!hidden) {
            getList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case MANAGER_CODE:
                    getList();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onItemClick(View view, int pos) {
        // pos indexes the adapter's current order, which differs between the default and sorted
        // views. The chosen bean is passed to ClassmateManagerActivity as the extra "bean".
        ClassmateBean x = classmateAdapter.getItem(pos);
        Intent intent = new Intent(getContext(), ClassmateManagerActivity.class);
        intent.putExtra("bean", x);
        startActivityForResult(intent, MANAGER_CODE);
    }

    @Override
    public void onRefresh() {
        MyLogUtils.e("刷新———同学列表");
        getList();
    }
}
