/*
 * Lets the user pick one region from a list passed in through the intent and reports the choice to
 * the server. startActivity packs the list under "CityList" and a city name under "cityName", and
 * initView reads both back. initData fills SelectCityAdapter with the list; a tap marks that row
 * as the only selected one and calls modifyRegion with the row's regionKey. If the reply's status
 * is success, the saved user district is updated, an EventBusEntity is posted, and the screen
 * closes one second later; a 401 failure routes to login instead.
 */
package com.rennofen.android.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.okhttplib.HttpInfo;
import com.rennofen.android.R;
import com.rennofen.android.adapter.SelectCityAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.base.IRecyclerAdapter;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.EventBusEntity;
import com.rennofen.android.entity.MyCityEntity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SelectCityActivity extends BaseActivity {
    private SelectCityAdapter selectCityAdapter;
    /**
     * Items shown by the adapter; the click handler rewrites their isSlected flags, then has the
     * adapter redraw.
     */
    private ArrayList<MyCityEntity> mList;
    private String cityName;
    /**
     * Set on each tap and read later in the asynchronous success callback, so it holds the name of
     * the most recently tapped row when a reply arrives.
     */
    private String regionName;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected int getContentView() {
        return R.layout.activity_select_city;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setMyStatusBarColor(this);
        // Reads back the extras under the same keys that startActivity writes.
        mList = (ArrayList<MyCityEntity>) getIntent().getSerializableExtra("CityList");
        cityName = getIntent().getStringExtra("cityName");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        selectCityAdapter = new SelectCityAdapter(new IRecyclerAdapter.OnItemCLickListener() {
            @Override
            public void onItemClick(int position, View targetView) {
                // Keeps a single selection: for example, tapping position 2 in a four-row list
                // leaves only item 2 flagged true and the other three false.
                for (int i = 0; i < mList.size(); i++) {
                    if (i == position) {
                        mList.get(position).isSlected = true;
                    } else {
                        mList.get(i).isSlected = false;
                    }
                }
                // A full redraw is used because up to two rows (the old and new selection) changed
                // their flags.
                selectCityAdapter.notifyDataSetChanged();
                //城市名称
                regionName = mList.get(position).regionName;
                //获取行政编码
                modifyRegion(mList.get(position).regionKey);

            }
        });
        recyclerView.setAdapter(selectCityAdapter);
        // Clearing first means the adapter holds only this list's items.
        selectCityAdapter.clear();
        selectCityAdapter.add(mList);
    }

    /**
     * Static launcher; the extra keys here must match those read in initView.
     */
    public static void startActivity(Context mContext, ArrayList<MyCityEntity> list, String cityName) {
        Intent intent = new Intent();
        intent.putExtra("CityList", list);
        intent.putExtra("cityName", cityName);
        intent.setClass(mContext, SelectCityActivity.class);
        mContext.startActivity(intent);
    }


    /**
     * @param regionKey 行政编码
     */
    private void modifyRegion(String regionKey) {
        ApiAll.modifyRegion(this, regionKey, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity baseResponseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                toast(baseResponseEntity.message);
                // A refused change stores nothing and leaves the screen open.
                if (!baseResponseEntity.status.equals("success")) {
                    return;
                }
                // The district is cityName and regionName joined by one space.
                UserUtils.getSingleston().districtJsonStore = cityName + " " + regionName;
                // The shared user singleton is changed in memory and then handed to saveUserBean.
                UserUtils.saveUserBean(UserUtils.getSingleston());
                EventBusEntity event = new EventBusEntity();
                event.regionName = regionName;
                // provinceName is filled with cityName, so subscribers receive the two names in
                // separate fields.
                event.provinceName = cityName;
                EventBus.getDefault().post(event);

                // Closes the screen 1000 ms after success; new Handler() binds to the looper of
                // the thread running this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                MyLogUtils.e("___修改或补全地区失败" + info.getRetDetail());
                // Only a 401 code triggers login; other failures are just logged, and the screen
                // stays open with the tapped row still marked selected.
                if (Utils.is401(getContext(), info.getNetCode()))
                    Utils.onLogin(getContext());
            }
        });
    }

}
