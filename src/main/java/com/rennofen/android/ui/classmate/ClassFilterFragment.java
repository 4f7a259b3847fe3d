/*
 * Filter screen for the class search: it starts from the keyword, full-state flag and area passed
 * in its arguments. It shows a grid of provinces loaded from the server, with an "all" entry
 * first, and two mutually exclusive labels for the full-state choice. The search button posts a
 * ClassFilterEntity over EventBus and finishes the screen. Setup follows the fragment lifecycle:
 * onCreateView inflates, onViewCreated reads the arguments and finds the views, then
 * onActivityCreated builds the adapter before the listeners, which need it.
 */
package com.rennofen.android.ui.classmate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.ProvinceAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.fragment.NoFragment;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.ClassFilterEntity;
import com.rennofen.android.entity.ProvinceEntity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassFilterFragment extends NoFragment implements View.OnClickListener {

    /**
     * True while the "all" label is selected, false while the not-full label is; defaults to true
     * when the argument is absent.
     */
    private boolean mIsFull;
    /**
     * Region key of the chosen province; null when no area was passed in and none has been tapped.
     */
    private String mSelectArea;
    /**
     * Initial search keyword from the filter_id argument, used only to prefill the text box.
     */
    private String temp;


    private EditText mEdFilter;
    private TextView mLblAll, mLblNotFull;
    private GridView mGridArea;
    /**
     * 省份列表
     */
    private List<ProvinceEntity> provinceList;
    /**
     * Wraps the same provinceList object, so clearing and refilling that list and calling
     * notifyDataSetChanged updates the grid.
     */
    private ProvinceAdapter provinceAdapter = null;

    private Button mBtnFilter = null;
    /**
     * Kept so initListener can attach the keyboard-dismissing touch listener to the whole layout.
     */
    private View rootView;
    @Nullable @Override public View onCreateView(LayoutInflater inflater,
                                                 @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.class_search_filter_activity, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Requires arguments to be set; a missing filter_full falls back to true, and missing
        // strings come back null.
        mIsFull = bundle.getBoolean("filter_full", true);
        mSelectArea = bundle.getString("filter_area");
        temp = bundle.getString("filter_id");
        // The list must exist before initData hands it to the adapter.
        provinceList = new ArrayList<>();
        initView(view);
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListener();
    }

    private void initListener() {
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // On ACTION_DOWN the keyboard is hidden from whichever view has focus. Returning
                // false leaves the touch unconsumed, so child views still receive it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                        manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                }
                return false;
            }
        });
        provinceAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only records the tapped entry's region key; the value is read later by
                // clickFilter.
                mSelectArea = provinceList.get(position).regionKey;
            }
        });
        mLblAll.setOnClickListener(this);
        mLblNotFull.setOnClickListener(this);
        mBtnFilter.setOnClickListener(this);

    }

    private void initData() {
        // The adapter starts on the empty list, and getArearList fills it asynchronously.
        provinceAdapter = new ProvinceAdapter(getContext(), provinceList);
        mGridArea.setAdapter(provinceAdapter);
        getArearList();
    }

    private void initView(View view) {
        mEdFilter = view.findViewById(R.id.ed_search);
        mLblAll = view.findViewById(R.id.btn_filter_all);
        mLblNotFull = view.findViewById(R.id.btn_filter_not_full);
        mGridArea = view.findViewById(R.id.grid_area);
        mBtnFilter = view.findViewById(R.id.btn_search);
        // The keyword is prefilled only when one was passed in.
        if (temp != null && !temp.isEmpty()) {
            mEdFilter.setText(temp);
        }
        // Exactly one of the two labels is selected, mirroring mIsFull.
        mLblAll.setSelected(mIsFull);
        mLblNotFull.setSelected(!mIsFull);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two label ids switch mIsFull and swap the selection; the search button submits.
            case R.id.btn_filter_all:
                mIsFull = true;
                mLblAll.setSelected(true);
                mLblNotFull.setSelected(false);
                break;
            case R.id.btn_filter_not_full:
                mIsFull = false;
                mLblAll.setSelected(false);
                mLblNotFull.setSelected(true);
                break;
            case R.id.btn_search:
                clickFilter();
                break;
        }
    }

    /**
     * 获取省级列表
     */
    private void getArearList() {
        ApiAll.getProvinceList(getContext(), new Callback() {
            @Override public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(),
                        BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                // A success status rebuilds the list. The leading "全部" entry is preselected only
                // when no area was given, then the parsed provinces are added. The loop marks any
                // entry whose regionKey equals mSelectArea; with mSelectArea null, only the first
                // entry is selected.
                if (responseEntity.status.equals("success")) {
                    provinceList.clear();
                    provinceList.add(new ProvinceEntity("", "全部", mSelectArea == null || mSelectArea.isEmpty()));
                    provinceList.addAll(JsonUtils.getArray(responseEntity.result, ProvinceEntity.class));
                    for (ProvinceEntity province : provinceList) {
                        if (mSelectArea != null && mSelectArea.equals(province.regionKey)) {
                            province.isSelect = true;
                        }
                    }
                    provinceAdapter.notifyDataSetChanged();
                } else {
                    // Any other status shows the server's message and leaves the list unchanged.
                    toast(responseEntity.message);
                }
            }

            @Override public void onFailure(HttpInfo info) throws IOException {
                // A transport failure shows an alert with the network code.
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    protected void clickFilter() {
        String key = mEdFilter.getText().toString();
        Intent intent = new Intent();
        if (key != null && !key.isEmpty()) {
            intent.putExtra("filter_id", key);
        }
        intent.putExtra("filter_full", mIsFull);
        if (mSelectArea != null && !mSelectArea.isEmpty()) {
            intent.putExtra("filter_area", mSelectArea);
        }
        // The posted entity always carries gradeId 0, the current region key (which may be null),
        // the raw search text (which may be empty) and the full-state flag; the screen closes
        // right after posting.
        ClassFilterEntity entity = new ClassFilterEntity();
        entity.gradeId = 0;
        entity.areaId = mSelectArea;
        entity.idOrname = mEdFilter.getText().toString();
        entity.isFull = mIsFull;
        EventBus.getDefault().post(entity);
        finish();
    }
}
