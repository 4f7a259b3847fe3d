/*
 * Shows a province picker: a ListView of provinces grouped under initial letters, a header row
 * showing the province stored on the user, and a SlideBar that jumps to a letter's group. initData
 * asks the presenter for the area list, and getAreaListSuccess flattens it into mList, builds the
 * adapter and only then hooks row taps, so onItemClick always finds areaList filled. A tap copies
 * the chosen province's cities into myCityList and either opens SelectCityActivity with them or,
 * when the province has no cities, sends the province's region key to the server through
 * modifyRegion. On an accepted change the name is saved on the user, an EventBusEntity is posted
 * and the screen closes; any EventBusEntity received while registered also closes it.
 */
package com.rennofen.android.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.CityListAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.contract.ProvinceContract;
import com.rennofen.android.entity.AreaListEntity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.CityEntity;
import com.rennofen.android.entity.EventBusEntity;
import com.rennofen.android.entity.MyCityEntity;
import com.rennofen.android.presenter.ProvincePresenter;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.SlideBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Row taps arrive through the three-argument onItemClick, which getAreaListSuccess registers on
 * CityListAdapter; the SlideBar reports letter touches through onTouchLetterChange, hooked in
 * initListener.
 */
public class ProvinceActivity extends BaseActivity implements SlideBar.OnTouchLetterChangeListenner, AdapterView.OnItemClickListener, ProvinceContract.View, CityListAdapter.OnItemClickListener {
    /**
     * Flat list of province rows in group order, rebuilt by generateProvinceList; besides feeding
     * the adapter, getRegionKeyByCityName scans it to map a tapped name back to its region key.
     */
    private List<CityEntity> mList = new ArrayList<>();
    private ListView cityList;
    private SlideBar slideBar;

    /**
     * Overlay that shows the letter currently under the finger on the SlideBar.
     */
    private TextView float_letter;
    /**
     * List header inflated once in initView; its tv_cityName label is rewritten with the province
     * name on each row tap.
     */
    private View itemView;
    /**
     * Reused holder inside onItemClick: it first points at the tapped row's label, then at the
     * header's label.
     */
    private TextView tv_cityName;
    /**
     * Name of the last tapped province; modifyRegion's callback reads this field when the response
     * arrives, so a second tap before then changes the name that gets stored and posted.
     */
    private String cityName;
    private CityListAdapter mAdapter;
    private ProvinceContract.Presenter provincePresenter;
    /**
     * Cities of the tapped province, cleared at the start of each tap; every entry starts
     * unselected.
     */
    private ArrayList<MyCityEntity> myCityList = new ArrayList<>();

    @Override
    public void onTouchLetterChange(boolean isTouched, String s) {
        // The text is set before the visibility branch, so the overlay carries the newest letter
        // whether it is appearing or about to hide.
        float_letter.setText(s);
        if (isTouched) {
            float_letter.setVisibility(View.VISIBLE);
        } else {
            // Hiding waits 100 ms, so the letter stays readable briefly after the finger lifts.
            float_letter.postDelayed(new Runnable() {
                @Override
                public void run() {
                    float_letter.setVisibility(View.GONE);
                }
            }, 100l);
        }
        // Before getAreaListSuccess there is no adapter, and with no rows there is nothing to
        // scroll to.
        if (mAdapter == null || mAdapter.getCount() < 1)
            return;

        // Only the first character of s is used as the section key, so s must hold at least one
        // character; a negative result leaves the list where it is.
        int position = mAdapter.getPositionForSection(s.charAt(0));
        if (position >= 0) {
            // Adapter positions do not count the header row but ListView rows do: with one header,
            // adapter position 5 becomes list row 6, placed flush with the top.
            cityList.setSelectionFromTop(position + cityList.getHeaderViewsCount(), 0);
        }
    }

    @Override
    protected void initView() {
        // The header is added here, before getAreaListSuccess sets the adapter, which older
        // ListView versions require for headers to show.
        StatusBarUtil.setMyStatusBarColor(this);
        cityList = (ListView) findViewById(R.id.city_rv);
        float_letter = (TextView) findViewById(R.id.float_letter);
        slideBar = (SlideBar) findViewById(R.id.slidebar);
        itemView = getLayoutInflater().inflate(R.layout.item_province_head, null);
        ((TextView) itemView.findViewById(R.id.tv_cityName)).setText(TextUtils.isEmpty(UserUtils.getSingleston().districtJsonStore) ? "未选择" : UserUtils.getSingleston().districtJsonStore);
        cityList.addHeaderView(itemView);
        // Registration makes onPostEvent reachable, so a posted EventBusEntity can close this
        // screen.
        EventBus.getDefault().register(this);//订阅事件
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_city;
    }

    @Override
    protected void initData() {
        // The presenter gets this activity as its View; the result comes back through
        // getAreaListSuccess or getAreaListFailure.
        provincePresenter = new ProvincePresenter(this);
        provincePresenter.getProvinceList(this);
    }

    @Override
    protected void initListener() {
        slideBar.setOnTouchLetterChangeListenner(this);
    }

    /**
     * Starts this screen from any Context with a plain Intent carrying no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ProvinceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void networkError() {

    }

    @Override
    public void showToast(String msg) {
        // Presenter messages are shown with BaseActivity's toast.
        toast(msg);
    }

    @Override
    public void getAreaListSuccess(AreaListEntity.ResultBean resultBean) {
        generateProvinceList(resultBean);
        mAdapter = new CityListAdapter(this, mList);
        cityList.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
    }

    @Override
    public void getAreaListFailure() {

    }

    /**
     * One block per initial letter in the fixed order A, B, C, F, G, H, J, L, N, Q, S, T, X, Y, Z;
     * a null group is skipped and an empty one adds nothing. mList is cleared first, so a repeated
     * success does not duplicate rows, and the whole result is kept in areaList for onItemClick.
     * Example: A with two provinces, B null and C with one gives three rows tagged A, A, C.
     */
    private void generateProvinceList(AreaListEntity.ResultBean resultBean) {
        areaList = resultBean;
        mList.clear();
        if (resultBean.A != null) {
            for (int i = 0; i < resultBean.A.size(); i++) {
                String cityTitle = resultBean.A.get(i).showName;
                String provinceRegionKey = resultBean.A.get(i).regionKey;
                // Each row keeps the display name, the letter tag that onItemClick reads back to
                // pick the group, and the region key that getRegionKeyByCityName returns.
                CityEntity cityEntity = new CityEntity(cityTitle, "A", provinceRegionKey);
                mList.add(cityEntity);
            }
        }
        if (resultBean.B != null) {
            for (int i = 0; i < resultBean.B.size(); i++) {
                String cityTitle = resultBean.B.get(i).showName;
                String provinceRegionKey = resultBean.B.get(i).regionKey;
                CityEntity cityEntity = new CityEntity(cityTitle, "B", provinceRegionKey);
                mList.add(cityEntity);
            }
        }
        if (resultBean.C != null) {
            for (int i = 0; i < resultBean.C.size(); i++) {
                String cityTitle = resultBean.C.get(i).showName;
                String provinceRegionKey = resultBean.C.get(i).regionKey;
                CityEntity cityEntity = new CityEntity(cityTitle, "C", provinceRegionKey);
                mList.add(cityEntity);
            }
        }
        if (resultBean.F != null) {
            for (int i = 0; i < resultBean.F.size(); i++) {
                String cityTitle = resultBean.F.get(i).showName;
                String provinceRegionKey = resultBean.F.get(i).regionKey;
                CityEntity cityEntity = new CityEntity(cityTitle, "F", provinceRegionKey);
                mList.add(cityEntity);
            }
        }
        if (resultBean.G != null) {
            for (int i = 0; i < resultBean.G.size(); i++) {
                String cityTitle = resultBean.G.get(i).showName;
                String provinceRegionKey = resultBean.G.get(i).regionKey;
                CityEntity cityEntity = new CityEntity(cityTitle, "G", provinceRegionKey);
                mList.add(cityEntity);
            }
        }
        if (resultBean.H != null) {
            for (int i = 0; i < resultBean.H.size(); i++) {
                String cityTitle = resultBean.H.get(i).showName;
                String provinceRegionKey = resultBean.H.get(i).regionKey;
                CityEntity cityEntity = new CityEntity(cityTitle, "H", provinceRegionKey);
                mList.add(cityEntity);
            }
        }
        if (resultBean.J != null) {
            for (int i = 0; i < resultBean.J.size(); i++) {
                String cityTitle = resultBean.J.get(i).showName;
                String provinceRegionKey = resultBean.J.get(i).regionKey;
                CityEntity cityEntity = new CityEntity(cityTitle, "J", provinceRegionKey);
                mList.add(cityEntity);
            }
        }
        if (resultBean.L != null) {
            for (int i = 0; i < resultBean.L.size(); i++) {
                String cityTitle = resultBean.L.get(i).showName;
                String provinceRegionKey = resultBean.L.get(i).regionKey;
                CityEntity cityEntity = new CityEntity(cityTitle, "L", provinceRegionKey);
                mList.add(cityEntity);
            }
        }
        if (resultBean.N != null) {
            for (int i = 0; i < resultBean.N.size(); i++) {
                String cityTitle = resultBean.N.get(i).showName;
                String provinceRegionKey = resultBean.N.get(i).regionKey;
                CityEntity cityEntity = new CityEntity(cityTitle, "N", provinceRegionKey);
                mList.add(cityEntity);
            }
        }
        if (resultBean.Q != null) {
            for (int i = 0; i < resultBean.Q.size(); i++) {
                String cityTitle = resultBean.Q.get(i).showName;
                String provinceRegionKey = resultBean.Q.get(i).regionKey;
                CityEntity cityEntity = new CityEntity(cityTitle, "Q", provinceRegionKey);
                mList.add(cityEntity);
            }
        }
        if (resultBean.S != null) {
            for (int i = 0; i < resultBean.S.size(); i++) {
                String cityTitle = resultBean.S.get(i).showName;
                String provinceRegionKey = resultBean.S.get(i).regionKey;
                CityEntity cityEntity = new CityEntity(cityTitle, "S", provinceRegionKey);
                mList.add(cityEntity);
            }
        }
        if (resultBean.T != null) {
            for (int i = 0; i < resultBean.T.size(); i++) {
                String cityTitle = resultBean.T.get(i).showName;
                String provinceRegionKey = resultBean.T.get(i).regionKey;
                CityEntity cityEntity = new CityEntity(cityTitle, "T", provinceRegionKey);
                mList.add(cityEntity);
            }
        }
        if (resultBean.X != null) {
            for (int i = 0; i < resultBean.X.size(); i++) {
                String cityTitle = resultBean.X.get(i).showName;
                String provinceRegionKey = resultBean.X.get(i).regionKey;
                CityEntity cityEntity = new CityEntity(cityTitle, "X", provinceRegionKey);
                mList.add(cityEntity);
            }
        }
        if (resultBean.Y != null) {
            for (int i = 0; i < resultBean.Y.size(); i++) {
                String cityTitle = resultBean.Y.get(i).showName;
                String provinceRegionKey = resultBean.Y.get(i).regionKey;
                CityEntity cityEntity = new CityEntity(cityTitle, "Y", provinceRegionKey);
                mList.add(cityEntity);
            }
        }
        if (resultBean.Z != null) {
            for (int i = 0; i < resultBean.Z.size(); i++) {
                String cityTitle = resultBean.Z.get(i).showName;
                String provinceRegionKey = resultBean.Z.get(i).regionKey;
                CityEntity cityEntity = new CityEntity(cityTitle, "Z", provinceRegionKey);
                mList.add(cityEntity);
            }
        }
    }

    /**
     * Delivered on the main thread for any EventBusEntity, including the one modifyRegion posts,
     * and always closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(EventBusEntity busEntity) {
        finish();
    }

    /**
     * Whole area result stored by generateProvinceList; onItemClick reads its letter groups to
     * find the tapped province's cities.
     */
    private AreaListEntity.ResultBean areaList;

    @Override
    public void onItemClick(View view, int i, long l) {
        tv_cityName = (TextView) view.findViewById(R.id.city_list_tv);
        TextView tv_word = (TextView) view.findViewById(R.id.city_word_tv);
        // Name and letter come from the row's visible text, trimmed, so a province is only found
        // when that text equals its showName exactly.
        cityName = tv_cityName.getText().toString().trim();
        String catogory = tv_word.getText().toString().trim();
        // From here tv_cityName points at the header label, which takes the tapped name.
        tv_cityName = (TextView) itemView.findViewById(R.id.tv_cityName);
        tv_cityName.setText(cityName);
        mAdapter.notifyDataSetChanged();
        // Cleared so cities from an earlier tap do not carry over into this one.
        myCityList.clear();
        // The letter picks the group to scan. A letter with no case leaves myCityList empty, which
        // sends the tap straight to modifyRegion. Each case scans its whole group, so two
        // provinces sharing a showName would both add their cities.
        switch (catogory) {
            case "A":
                for (int j = 0; j < areaList.A.size(); j++) {
                    String districtName = areaList.A.get(j).showName;

                    if (districtName.equals(cityName)) {
                        List<AreaListEntity.ResultBean.ABean.CityListBean> cityList = areaList.A.get(j).cityList;
                        for (int k = 0; k < cityList.size(); k++) {
                            // The false flag is the starting state each city gets before
                            // SelectCityActivity shows it.
                            MyCityEntity cityEntity = new MyCityEntity(cityList.get(k).regionKey, cityList.get(k).regionName, false);
                            myCityList.add(cityEntity);
                        }
                    }
                }
                break;
            case "B":
                for (int j = 0; j < areaList.B.size(); j++) {
                    String districtName = areaList.B.get(j).showName;

                    if (districtName.equals(cityName)) {
                        List<AreaListEntity.ResultBean.BBean.CityListBeanX> cityList = areaList.B.get(j).cityList;
                        for (int k = 0; k < cityList.size(); k++) {
                            MyCityEntity cityEntity = new MyCityEntity(cityList.get(k).regionKey, cityList.get(k).regionName, false);
                            myCityList.add(cityEntity);
                        }
                    }
                }
                break;
            case "C":
                for (int j = 0; j < areaList.C.size(); j++) {
                    String districtName = areaList.C.get(j).showName;

                    if (districtName.equals(cityName)) {
                        List<AreaListEntity.ResultBean.CBean.CityListBeanXX> cityList = areaList.C.get(j).cityList;
                        for (int k = 0; k < cityList.size(); k++) {
                            MyCityEntity cityEntity = new MyCityEntity(cityList.get(k).regionKey, cityList.get(k).regionName, false);
                            myCityList.add(cityEntity);
                        }
                    }
                }
                break;
            case "F":
                for (int j = 0; j < areaList.F.size(); j++) {
                    String districtName = areaList.F.get(j).showName;

                    if (districtName.equals(cityName)) {
                        List<AreaListEntity.ResultBean.FBean.CityListBeanXXX> cityList = areaList.F.get(j).cityList;
                        for (int k = 0; k < cityList.size(); k++) {
                            MyCityEntity cityEntity = new MyCityEntity(cityList.get(k).regionKey, cityList.get(k).regionName, false);
                            myCityList.add(cityEntity);
                        }
                    }
                }
                break;
            case "G":
                for (int j = 0; j < areaList.G.size(); j++) {
                    String districtName = areaList.G.get(j).showName;

                    if (districtName.equals(cityName)) {
                        List<AreaListEntity.ResultBean.GBean.CityListBeanXXXX> cityList = areaList.G.get(j).cityList;
                        for (int k = 0; k < cityList.size(); k++) {
                            MyCityEntity cityEntity = new MyCityEntity(cityList.get(k).regionKey, cityList.get(k).regionName, false);
                            myCityList.add(cityEntity);
                        }
                    }
                }
                break;
            case "H":
                for (int j = 0; j < areaList.H.size(); j++) {
                    String districtName = areaList.H.get(j).showName;

                    if (districtName.equals(cityName)) {
                        List<AreaListEntity.ResultBean.HBean.CityListBeanXXXXX> cityList = areaList.H.get(j).cityList;
                        for (int k = 0; k < cityList.size(); k++) {
                            MyCityEntity cityEntity = new MyCityEntity(cityList.get(k).regionKey, cityList.get(k).regionName, false);
                            myCityList.add(cityEntity);
                        }
                    }
                }
                break;
            case "J":
                for (int j = 0; j < areaList.J.size(); j++) {
                    String districtName = areaList.J.get(j).showName;

                    if (districtName.equals(cityName)) {
                        List<AreaListEntity.ResultBean.JBean.CityListBeanXXXXXX> cityList = areaList.J.get(j).cityList;
                        for (int k = 0; k < cityList.size(); k++) {
                            MyCityEntity cityEntity = new MyCityEntity(cityList.get(k).regionKey, cityList.get(k).regionName, false);
                            myCityList.add(cityEntity);
                        }
                    }
                }
                break;
            case "L":
                for (int j = 0; j < areaList.L.size(); j++) {
                    String districtName = areaList.L.get(j).showName;

                    if (districtName.equals(cityName)) {
                        List<AreaListEntity.ResultBean.LBean.CityListBeanXXXXXXX> cityList = areaList.L.get(j).cityList;
                        for (int k = 0; k < cityList.size(); k++) {
                            MyCityEntity cityEntity = new MyCityEntity(cityList.get(k).regionKey, cityList.get(k).regionName, false);
                            myCityList.add(cityEntity);
                        }
                    }
                }
                break;
            case "N":
                for (int j = 0; j < areaList.N.size(); j++) {
                    String districtName = areaList.N.get(j).showName;

                    if (districtName.equals(cityName)) {
                        List<AreaListEntity.ResultBean.NBean.CityListBeanXXXXXXXX> cityList = areaList.N.get(j).cityList;
                        for (int k = 0; k < cityList.size(); k++) {
                            MyCityEntity cityEntity = new MyCityEntity(cityList.get(k).regionKey, cityList.get(k).regionName, false);
                            myCityList.add(cityEntity);
                        }
                    }
                }
                break;
            case "Q":
                for (int j = 0; j < areaList.Q.size(); j++) {
                    String districtName = areaList.Q.get(j).showName;

                    if (districtName.equals(cityName)) {
                        List<AreaListEntity.ResultBean.QBean.CityListBeanXXXXXXXXX> cityList = areaList.Q.get(j).cityList;
                        for (int k = 0; k < cityList.size(); k++) {
                            MyCityEntity cityEntity = new MyCityEntity(cityList.get(k).regionKey, cityList.get(k).regionName, false);
                            myCityList.add(cityEntity);
                        }
                    }
                }
                break;
            case "S":
                for (int j = 0; j < areaList.S.size(); j++) {
                    String districtName = areaList.S.get(j).showName;

                    if (districtName.equals(cityName)) {
                        List<AreaListEntity.ResultBean.SBean.CityListBeanXXXXXXXXXX> cityList = areaList.S.get(j).cityList;
                        for (int k = 0; k < cityList.size(); k++) {
                            MyCityEntity cityEntity = new MyCityEntity(cityList.get(k).regionKey, cityList.get(k).regionName, false);
                            myCityList.add(cityEntity);
                        }
                    }
                }
                break;
            case "T":
                for (int j = 0; j < areaList.T.size(); j++) {
                    String districtName = areaList.T.get(j).showName;

                    if (districtName.equals(cityName)) {
                        List<AreaListEntity.ResultBean.TBean.CityListBeanXXXXXXXXXXX> cityList = areaList.T.get(j).cityList;
                        for (int k = 0; k < cityList.size(); k++) {
                            MyCityEntity cityEntity = new MyCityEntity(cityList.get(k).regionKey, cityList.get(k).regionName, false);
                            myCityList.add(cityEntity);
                        }
                    }
                }
                break;
            case "X":
                for (int j = 0; j < areaList.X.size(); j++) {
                    String districtName = areaList.X.get(j).showName;

                    if (districtName.equals(cityName)) {
                        List<AreaListEntity.ResultBean.XBean.CityListBeanXXXXXXXXXXXX> cityList = areaList.X.get(j).cityList;
                        for (int k = 0; k < cityList.size(); k++) {
                            MyCityEntity cityEntity = new MyCityEntity(cityList.get(k).regionKey, cityList.get(k).regionName, false);
                            myCityList.add(cityEntity);
                        }
                    }
                }
                break;
            case "Y":
                for (int j = 0; j < areaList.Y.size(); j++) {
                    String districtName = areaList.Y.get(j).showName;

                    if (districtName.equals(cityName)) {
                        List<AreaListEntity.ResultBean.YBean.CityListBeanXXXXXXXXXXXXX> cityList = areaList.Y.get(j).cityList;
                        for (int k = 0; k < cityList.size(); k++) {
                            MyCityEntity cityEntity = new MyCityEntity(cityList.get(k).regionKey, cityList.get(k).regionName, false);
                            myCityList.add(cityEntity);
                        }
                    }
                }
                break;
            case "Z":
                for (int j = 0; j < areaList.Z.size(); j++) {
                    String districtName = areaList.Z.get(j).showName;

                    if (districtName.equals(cityName)) {
                        List<AreaListEntity.ResultBean.ZBean.CityListBeanXXXXXXXXXXXXXX> cityList = areaList.Z.get(j).cityList;
                        for (int k = 0; k < cityList.size(); k++) {
                            MyCityEntity cityEntity = new MyCityEntity(cityList.get(k).regionKey, cityList.get(k).regionName, false);
                            myCityList.add(cityEntity);
                        }
                    }
                }
                break;
        }
        // Looked up before the branch but used only when there are no cities; it is empty when no
        // row carries this name.
        String provinceRegionKey = getRegionKeyByCityName(cityName);
        // Example: a province in group G with three cities gives a size of 3 and opens
        // SelectCityActivity; a province whose cityList is empty gives 0 and submits the province
        // key directly.
        if (myCityList.size() > 0) {
            SelectCityActivity.startActivity(this, myCityList, cityName);
        } else {
            modifyRegion(provinceRegionKey);
        }
    }

    /**
     * Linear scan of mList returning the key of the first row whose name equals cityName exactly,
     * or an empty string when none does.
     */
    private String getRegionKeyByCityName(String cityName) {
        for (int i = 0; i < mList.size(); i++) {
            if (cityName.equals(mList.get(i).getCityname())) {
                return mList.get(i).provinceRegionKey;
            }
        }
        return "";
    }

    //修改或补全省级地区
    private void modifyRegion(String cityRegion) {
        // Sends the province region key; the response decides whether anything is stored locally.
        ApiAll.modifyRegion(this, cityRegion, new Callback() {
            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                MyLogUtils.e("___修改或补全地区成功" + httpInfo.getRetDetail());
                // The reply body is parsed into BaseResponseEntity, and its message is shown
                // whatever the status.
                BaseResponseEntity response = JsonUtils.getObject(httpInfo.getRetDetail(), BaseResponseEntity.class);
                toast(response.message);
                // A refused change stores nothing, and the list stays open for another try.
                if (!response.status.equals("success")) {
                    return;
                }
                // The province name is written to the user singleton and persisted, so the header
                // in initView shows it on the next visit.
                UserUtils.getSingleston().districtJsonStore = cityName;
                UserUtils.saveUserBean(UserUtils.getSingleston());
                // The event carries an empty regionName and the province name; because this
                // activity is registered, it also reaches onPostEvent here and closes the screen.
                EventBusEntity eventBusEntity = new EventBusEntity();
                eventBusEntity.regionName = "";
                eventBusEntity.provinceName = cityName;
                EventBus.getDefault().post(eventBusEntity);
                // A further finish is queued one second later on a Handler bound to the thread
                // running this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                // Every failure shows an alert with the HTTP code; a 401 additionally starts the
                // login flow and closes this screen.
                Utils.alert(getActivity(), httpInfo.getNetCode());
                if (401 == (httpInfo.getNetCode())) {
                    Utils.onLogin(getContext());
                    finish();
                }
            }
        });
    }
}
