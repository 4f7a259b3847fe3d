package com.rennofen.android.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.rennofen.android.R;
import com.rennofen.android.adapter.CityListAdapter;
import com.rennofen.android.entity.CityEntity;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Tap;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.ui.fragment.SelectDialogFragment;
import com.rennofen.android.ui.fragment.SelectGradeDialog;
import com.rennofen.android.ui.fragment.SelectMaterialDialog;
import com.rennofen.android.ui.fragment.SelectSexDialog;
import com.rennofen.android.wheel.widget.WheelView;
import com.rennofen.android.widget.BaseAlertDialog;
import com.rennofen.android.widget.SlideBar;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile (MemberActivity) and the editors it opens: pickers, avatar, nickname, region, school, service call. */
@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest {
    private MemberActivity activity;

    @Before
    public void setUp() {
        Server.reset();
        Login.as("13800000001", "123456");
        activity = Robolectric.buildActivity(MemberActivity.class).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first attached support fragment of the given type, or null, so pickers are found
     * by class without knowing their tags.
     */
    private static <T extends Fragment> T fragment(Activity screen, Class<T> type) {
        for (Fragment f : ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Taps the row, then the wheel's row at position in the picker it opens, then 确定. */
    private void pick(int row, Class<? extends DialogFragment> picker, int position) {
        Tap.on(activity.findViewById(row));
        // A fragment's view exists only after its transaction has run, so the wait checks for both
        // the fragment and its view.
        Wait.until(() -> fragment(activity, picker) != null && fragment(activity, picker).getView() != null);
        View sheet = fragment(activity, picker).getView();
        WheelView wheel = sheet.findViewById(R.id.mWheelView);
        // Passing position as both the position and the id selects that wheel row the way a tap
        // would.
        wheel.performItemClick(null, position, position);
        Tap.on(sheet.findViewById(R.id.commitTv));
    }

    /** The screen that the tap on row started, running. */
    private <T extends Activity> T open(int row, Class<T> type) {
        Tap.on(activity.findViewById(row));
        // The tap only records the intent; the editor is built from it so that it gets the same
        // extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void sexGradeAndEditionArePickedOnWheels() {
        assertEquals("小明", text(activity, R.id.tv_nickname));
        // Wheel row 1 is 女, stored as agenda 1.
        pick(R.id.rl_sex, SelectSexDialog.class, 1);
        Wait.until(() -> text(activity, R.id.tv_sex).equals("女"));
        assertEquals(1, Server.get("members/m10001/agenda").getAsInt());

        // the grade picker opens on the member's grade (三年级); confirmed untouched it sends nothing
        Dialog loading = ShadowDialog.getLatestDialog(); // the refetch's loading dialog, shown last
        Wait.until(() -> !loading.isShowing());
        Tap.on(activity.findViewById(R.id.rl_grade_member));
        View grades = fragment(activity, SelectGradeDialog.class).getView();
        // Position 2 is 三年级, gradeId 3: the wheel counts from gradeId 1, as row 6 and gradeId 7
        // below also show.
        assertEquals(2, ((WheelView) grades.findViewById(R.id.mWheelView)).getCurrentPosition());
        Tap.on(grades.findViewById(R.id.commitTv));
        assertFalse(loading.isShowing());

        pick(R.id.rl_grade_member, SelectGradeDialog.class, 6);
        Wait.until(() -> text(activity, R.id.tv_gradename_member).equals("初一"));
        assertEquals(7, Server.get("members/m10001/gradeId").getAsInt());

        // Edition row 2 is 苏教版, stored as defaultEditionId 3.
        pick(R.id.rl_tb_version, SelectMaterialDialog.class, 2);
        Wait.until(() -> text(activity, R.id.tv_tv_version).equals("苏教版"));
        assertEquals(3, Server.get("members/m10001/defaultEditionId").getAsInt());
        // A changed profile sets RESULT_OK for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anAvatarIsAskedForThenTheChosenPictureIsUploaded() throws Exception {
        Tap.on(activity.findViewById(R.id.rl_modify_head));
        // The avatar row first shows a notice; its btn_know asks for the permission.
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.btn_know));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The grant is given to the application and then reported to the activity by hand, because
        // Robolectric does not answer the request itself; the int array is all zeros.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]); // PERMISSION_GRANTED is 0
        // Runs the posted work so that the photo menu fragment gets added.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fragment(activity, SelectDialogFragment.class));

        // a chosen picture comes to the callback the menu was given
        File picture = new File(activity.getCacheDir(), "me.png");
        // The upload is checked by comparing these exact bytes, in Base64, with what Server
        // stored.
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2});
        PhotoInfo photo = new PhotoInfo();
        // The photo's path is set through reflection on PhotoInfo's private photoPath field.
        Field path = PhotoInfo.class.getDeclaredField("photoPath");
        path.setAccessible(true);
        path.set(photo, picture.getPath());
        // The activity's private callback is called directly with request code 1001 and the one
        // photo, as a chosen picture would reach it.
        Field callback = MemberActivity.class.getDeclaredField("mOnHanlderResultCallback");
        callback.setAccessible(true);
        ((GalleryFinal.OnHanlderResultCallback) callback.get(activity)).onHanlderSuccess(1001, Collections.singletonList(photo));

        Wait.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored path is built from the member key and a counter, m10001-1, and the same name
        // keys the uploaded bytes.
        assertEquals("/head/m10001-1.png", Server.get("members/m10001/headImgPath").getAsString());
        assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(picture.toPath())),
                Server.get("profile/avatars/m10001-1.png").getAsString());
    }

    @Test
    public void aNicknameCostsTheCoinsThatAreShownFirst() {
        ModifyNameActivity screen = open(R.id.nameVg, ModifyNameActivity.class);
        ((EditText) screen.findViewById(R.id.nameEt)).setText("明明");
        Tap.on(screen.findViewById(R.id.commitTv));
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.msgTv) != null);
        Dialog cost = ShadowDialog.getLatestDialog();
        // The cost is shown before anything is charged; confirming takes 10 of the 120 coins,
        // which leaves 110.
        assertEquals("修改昵称将消耗10学币", ((TextView) cost.findViewById(R.id.msgTv)).getText().toString());
        Tap.on(cost.findViewById(R.id.tv_confirm));
        Wait.until(screen::isFinishing);
        assertEquals("明明", Server.get("members/m10001/nickname").getAsString());
        assertEquals(110, Server.get("members/m10001/leftCoins").getAsInt());

        // The result is delivered by hand; an intent naming ModifyNameActivity matches the request
        // the profile made, and the profile then reloads the nickname.
        shadowOf(activity).receiveResult(new Intent(activity, ModifyNameActivity.class), Activity.RESULT_OK, null);
        Wait.until(() -> text(activity, R.id.tv_nickname).equals("明明"));
    }

    @Test
    public void nicknamesOutsideTwoToSixteenBytesAreRefusedBeforeAnyCharge() {
        ModifyNameActivity screen = open(R.id.nameVg, ModifyNameActivity.class);
        for (String name : new String[] {"a", "一二三四五六七八九"}) {
            ((EditText) screen.findViewById(R.id.nameEt)).setText(name);
            Tap.on(screen.findViewById(R.id.commitTv));
            assertEquals("请确保昵称长度为2-16个字符", text(screen, R.id.errorTv));
        }
        // No cost dialog came up, so nothing was charged.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BaseAlertDialog);
        assertEquals("小明", Server.get("members/m10001/nickname").getAsString());
    }

    @Test
    public void aNicknameIsRefusedWithoutTheCoins() {
        // 5 coins is below the 10 the change costs; the refusal comes only after the cost dialog
        // is confirmed.
        Server.put("members/m10001/leftCoins", "5");
        ModifyNameActivity screen = open(R.id.nameVg, ModifyNameActivity.class);
        ((EditText) screen.findViewById(R.id.nameEt)).setText("明明");
        Tap.on(screen.findViewById(R.id.commitTv));
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        Wait.until(() -> text(screen, R.id.errorTv).equals("学币不足，修改昵称需要10学币"));
        assertFalse(screen.isFinishing());
        assertEquals("小明", Server.get("members/m10001/nickname").getAsString());
    }

    private ListView provinces(ProvinceActivity screen) {
        ListView list = screen.findViewById(R.id.city_rv);
        // Waits until the provinces have loaded into the list's adapter.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    private static void tapProvince(ListView list, String name) {
        // The ListView wraps CityListAdapter in a HeaderViewListAdapter, so the province is
        // searched for in the wrapped adapter.
        CityListAdapter adapter = (CityListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getCityname().equals(name)) {
                // The row is built with getView for the matching position and its city_list_tv is
                // tapped, whether or not that row is on screen.
                Tap.on(adapter.getView(i, null, list).findViewById(R.id.city_list_tv));
                return;
            }
        }
        // The failure names the province that was not in the list.
        throw new AssertionError("no province " + name);
    }

    @Test
    public void aProvinceWithCitiesOpensThemAndTheCityIsStored() {
        ProvinceActivity screen = open(R.id.rl_area, ProvinceActivity.class);
        // 广东 has two cities, so it opens SelectCityActivity; row 1 is 深圳, stored together with the
        // province as 广东 深圳.
        tapProvince(provinces(screen), "广东");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), next.getComponent().getClassName());
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, next).setup().get();
        RecyclerView list = cities.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        Tap.on(list.findViewHolderForAdapterPosition(1).itemView);
        Wait.until(() -> "广东 深圳".equals(text(activity, R.id.tv_areaName)));
        assertEquals("广东 深圳", Server.get("members/m10001/districtJsonStore").getAsString());
        // Once the main looper has advanced one second, both the city screen and the province
        // screen have finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(cities.isFinishing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aProvinceWithoutCitiesIsStoredAtOnce() {
        ProvinceActivity screen = open(R.id.rl_area, ProvinceActivity.class);
        // 北京 has no cities, so it is stored at once with region key r11 and the province screen
        // closes.
        tapProvince(provinces(screen), "北京");
        Wait.until(() -> Server.get("members/m10001/districtJsonStore").getAsString().equals("北京"));
        assertEquals("r11", Server.get("members/m10001/regionKey").getAsString());
        Wait.until(screen::isFinishing);
    }

    @Test
    public void aRegionTheServerRefusesIsNotStoredAndTheScreenStays() {
        // String.valueOf lets a null district be compared as well.
        String before = String.valueOf(UserUtils.getSingleston().districtJsonStore);
        ProvinceActivity screen = open(R.id.rl_area, ProvinceActivity.class);
        ListView list = provinces(screen);
        // the server's regions change after the list came: 北京 and 广东 are gone
        Server.put("profile/regions/B", "[]");
        Server.put("profile/regions/G", "[]");
        tapProvince(list, "北京");
        Wait.until(() -> "请选择地区".equals(ShadowToast.getTextOfLatestToast()));
        tapProvince(list, "广东");
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // Clears the earlier toast so that the wait below can only match a new one.
        ShadowToast.reset();
        Tap.on(((RecyclerView) cities.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1).itemView);
        Wait.until(() -> "请选择地区".equals(ShadowToast.getTextOfLatestToast()));
        // Two seconds pass on the main looper and neither screen closes, unlike the one second
        // that closes both after a stored choice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(cities.isFinishing());
        assertFalse(screen.isFinishing());
        assertEquals(before, String.valueOf(UserUtils.getSingleston().districtJsonStore));
    }

    @Test
    public void theLetterBarScrollsToItsProvinces() {
        ProvinceActivity screen = open(R.id.rl_area, ProvinceActivity.class);
        ListView list = provinces(screen);
        SlideBar bar = screen.findViewById(R.id.slidebar);
        // The bar is taken as 26 equal letter slots, and 6.5/26 of its height is the middle of the
        // seventh slot, G: for a height of 520, y is 130.
        float g = bar.getHeight() * 6.5f / 26;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, g, 0));
        assertEquals("G", text(screen, R.id.float_letter));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.float_letter).getVisibility());
        // Idle the main looper so the scroll that the letter asked for runs before the first
        // visible row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广东", ((CityEntity) list.getItemAtPosition(list.getFirstVisiblePosition())).getCityname());
    }

    @Test
    public void aSchoolIsStoredAndShown() {
        ModifySchoolActivity screen = open(R.id.rl_school, ModifySchoolActivity.class);
        // The editor opens already filled with the stored school.
        assertEquals("实验小学", text(screen, R.id.et_school));
        ((EditText) screen.findViewById(R.id.et_school)).setText("北京大学");
        Tap.on(screen.findViewById(R.id.bt_commit_school));
        Wait.until(screen::isFinishing);
        assertEquals("北京大学", Server.get("members/m10001/schoolName").getAsString());
        Wait.until(() -> text(activity, R.id.tv_school).equals("北京大学"));
    }

    @Test
    public void schoolNamesOutsideTwoToTwentyChineseCharactersAreRefused() {
        ModifySchoolActivity screen = open(R.id.rl_school, ModifySchoolActivity.class);
        // An empty name has its own message; one character, 21 characters and Latin text all get
        // the same refusal, which is consistent with a rule of 2 to 20 Chinese characters.
        String[][] cases = {{"", "学校名称不能为空"}, {"北", "请输入正确的学校名称"},
                {"一二三四五六七八九十一二三四五六七八九十一", "请输入正确的学校名称"}, {"No.1 School", "请输入正确的学校名称"}};
        for (String[] c : cases) {
            ((EditText) screen.findViewById(R.id.et_school)).setText(c[0]);
            Tap.on(screen.findViewById(R.id.bt_commit_school));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(screen.isFinishing());
        assertEquals("实验小学", Server.get("members/m10001/schoolName").getAsString());
    }

    @Test
    public void theServiceNumberIsOfferedToTheDialer() {
        // The confirm dialog leads to ACTION_DIAL with the number as a tel: URI, so the dialer
        // only receives the number and no call is placed.
        assertEquals("400-000-0000", text(activity, R.id.tv_severline));
        Tap.on(activity.findViewById(R.id.rl_call_server));
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
