/*
 * Hosts MainPersonFragment through the Screen rule and checks the personal tab against the test
 * server and the login helper. It covers which card shows before and after login or logout and the
 * texts on the card. It also checks the screen, dialog, toast, clipboard entry or intent each
 * button leads to. next() pops the host's next started intent, so each tap is checked against the
 * one intent it produced. Logging in or out while the tab is open is expected to update the card
 * without reopening it.
 */
package com.rennofen.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.PhotoPickActivity;

import com.rennofen.android.R;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Screen;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Tap;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.RechargeActivity2;
import com.rennofen.android.ui.im.IMActivity;
import com.rennofen.android.ui.login.BaseBindPhoneFromMineActivity;
import com.rennofen.android.ui.login.UnionLoginActivity;
import com.rennofen.android.ui.mine.FlowerExchangeActivity;
import com.rennofen.android.ui.mine.MemberActivity;
import com.rennofen.android.ui.mine.OrderListActivity;
import com.rennofen.android.ui.mine.SettingActivity;
import com.rennofen.android.ui.mine.SupperListActivity2;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.zenmerel.fcpermission.PermissionUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "Me" tab: the card and where its buttons lead, logging out in the settings, the avatar, WeChat, the service call, rating and the official account. */
@RunWith(RobolectricTestRunner.class)
public class MainPersonFragmentTest {
    private AppCompatActivity host;
    private MainPersonFragment tab;

    @Rule
    public final Screen screen = new Screen(0);

    private void open() {
        tab = MainPersonFragment.newInstance();
        // Keeps the activity the rule returns, whose started intents next() reads.
        host = screen.host(tab);
    }

    private View view(int id) {
        return tab.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String next() {
        Intent next = shadowOf(host).getNextStartedActivity();
        // Gives null for an empty intent queue instead of failing on a missing component.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggedOutTheCardLeadsToLoginUntilTheMemberLogsIn() {
        open();
        assertEquals(View.VISIBLE, view(R.id.noLoginVg).getVisibility());
        assertEquals(View.GONE, view(R.id.loginVg).getVisibility());
        // Even logged out, the WeChat row gets its not-bound text once the tab has loaded.
        Wait.until(() -> text(R.id.weChatTv).equals("绑定后+50学币 未绑定"));
        // Logged out, both the orders row and the avatar lead to the login screen.
        Tap.on(view(R.id.myOrderVg));
        assertEquals(UnionLoginActivity.class.getName(), next());
        Tap.on(view(R.id.loginIv));
        assertEquals(UnionLoginActivity.class.getName(), next());

        // The login happens while the tab is open, so the wait below shows the card reacting to
        // it.
        Login.as("13800000001", "123456");
        Wait.until(() -> view(R.id.loginVg).getVisibility() == View.VISIBLE);
        assertEquals("小明", text(R.id.nameTv));
        assertEquals("学霸等级：学童", text(R.id.xuebaTv));
        assertEquals("V等级：V0", text(R.id.vipTv));
        assertEquals("120", text(R.id.coinTv));
        // The membership row stays hidden for this account, unlike the annual member in the later
        // tests.
        assertEquals(View.GONE, view(R.id.supperVg).getVisibility());
    }

    @Test
    public void loggingOutInTheSettingsTurnsTheCardBackToLogin() throws Exception {
        // The bundled default head image is read from the source tree, relative to the module
        // folder. It is served as this member's avatar, base64-encoded inside a JSON string.
        byte[] avatar = Files.readAllBytes(new File("src/main/res/drawable-xhdpi/default_head.png").toPath());
        Server.put("profile/avatars/m10002-1.png", "\"" + Base64.getEncoder().encodeToString(avatar) + "\"");
        Server.put("members/m10002/headImgPath", "\"/head/m10002-1.png\"");
        open();
        // The default drawable's constant state is the reference: the avatar counts as loaded once
        // the head image no longer shares it.
        Drawable.ConstantState defaultHead = host.getDrawable(R.drawable.default_head).getConstantState();
        Login.as("13800000002", "abc123");
        Wait.until(() -> view(R.id.loginVg).getVisibility() == View.VISIBLE);
        ImageView head = (ImageView) view(R.id.headIv);
        Wait.until(() -> head.getDrawable().getConstantState() != defaultHead);
        Tap.on(view(R.id.setIv));
        // The settings screen is built from the intent the tap started, so it runs with the extras
        // the tab gave it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Tap.on(settings.findViewById(R.id.bt_logout));
        // Logging out clears the login flag and the user's fields and resets the still-open card:
        // its texts, its hidden buttons and the default head.
        assertFalse(UserUtils.isLogin());
        assertNull(UserUtils.getSingleston().nickname);
        assertEquals(View.VISIBLE, view(R.id.noLoginVg).getVisibility());
        assertEquals(View.GONE, view(R.id.loginVg).getVisibility());
        assertEquals(View.GONE, view(R.id.supperVg).getVisibility());
        assertEquals(View.GONE, view(R.id.imIv).getVisibility());
        assertEquals(View.GONE, view(R.id.setIv).getVisibility());
        assertEquals("", text(R.id.coinTv));
        assertEquals(defaultHead, head.getDrawable().getConstantState());

        // an annual member logging in next can reach the advisor (顾问)
        Login.as("13800000002", "abc123");
        Wait.until(() -> view(R.id.loginVg).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(R.id.imIv).getVisibility());
    }

    @Test
    public void theMembersCardShowsItsMembershipAndEachButtonOpensItsScreen() {
        Login.as("13800000002", "abc123");
        open();
        assertEquals("小红", text(R.id.nameTv));
        assertEquals("800", text(R.id.coinTv));
        assertEquals("绑定后+50学币 未绑定", text(R.id.weChatTv));
        // The expected expiry is formatted with Utils.getDateByLong rather than written out, so it
        // follows that helper's output.
        assertEquals(Utils.getDateByLong(4102444800000L, "yyyy-MM-dd") + " 到期", text(R.id.supperTv));
        // Pairs each view id with the activity its tap must start; the loop checks each one
        // against the intent that tap produced.
        Object[][] buttons = {{R.id.coinTv, RechargeActivity2.class}, {R.id.userInfoVg, MemberActivity.class},
                {R.id.imIv, IMActivity.class}, {R.id.setIv, SettingActivity.class}, {R.id.myOrderVg, OrderListActivity.class},
                {R.id.flowerVg, FlowerExchangeActivity.class}, {R.id.bindTelVg, BaseBindPhoneFromMineActivity.class},
                {R.id.supperVg, SupperListActivity2.class}};
        for (Object[] button : buttons) {
            Tap.on(view((Integer) button[0]));
            assertEquals(((Class<?>) button[1]).getName(), next());
        }
    }

    @Test
    public void theChosenPictureBecomesTheAvatar() throws Exception {
        // A five-byte file named me.jpg in the public pictures folder, which the gallery is
        // expected to list first.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File picture = new File(pictures, "me.jpg");
        Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Login.as("13800000002", "abc123");
        open();
        // Granted before the avatar tap, since the flow that follows uses the camera and storage.
        shadowOf(host.getApplication()).grantPermissions(PermissionUtil.CAMERA_STORAGE);
        Tap.on(view(R.id.headIv));
        // The choice menu is the tab's first child fragment.
        Fragment menu = tab.getChildFragmentManager().getFragments().get(0);
        Tap.on(menu.getView().findViewById(R.id.mAlbumTv));

        // The gallery intent is read from the application's started activities, not the host's.
        Intent gallery = shadowOf(host.getApplication()).getNextStartedActivity();
        PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, gallery).setup().get();
        ListView photos = picker.findViewById(android.R.id.list);
        assertEquals("me.jpg", photos.getAdapter().getItem(0));
        // Picking the first photo uploads it; the wait is on the success toast because the upload
        // finishes later.
        photos.performItemClick(null, 0, 0);

        Wait.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The picker closes itself, and the new path, ending in .jpg like the picked file, is
        // stored on the user and on the server.
        assertTrue(picker.isFinishing());
        assertEquals("/head/m10002-1.jpg", UserUtils.getSingleston().headImgPath);
        assertEquals("/head/m10002-1.jpg", Server.get("members/m10002/headImgPath").getAsString());
        // The server's copy must be the base64 of exactly the file's bytes.
        assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(picture.toPath())),
                Server.get("profile/avatars/m10002-1.jpg").getAsString());
    }

    @Test
    public void bindingWeChatSaysItIsNotInstalled() {
        Login.as("13800000001", "123456");
        open();
        Tap.on(view(R.id.wechatVg));
        // The bind tap is expected to end in the not-installed toast here.
        assertEquals("您并未安装微信或者不是微信的最新版本，请安装后重新再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceIsOfferedToTheDialer() {
        Login.as("13800000001", "123456");
        open();
        Tap.on(view(R.id.linkVg));
        // The confirmation dialog shows the service number. Confirming starts ACTION_DIAL, which
        // fills in the dialer without placing the call.
        assertEquals("是否拨打\n400-000-0000\n客服电话",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msgTv)).getText().toString());
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void ratingOpensTheStoreAndFollowingCopiesTheAccountName() {
        // Neither button needs a login.
        open();
        Tap.on(view(R.id.zanVg));
        Intent market = shadowOf(host).getNextStartedActivity();
        assertEquals("market://details?id=com.rennofen.android", market.getDataString());
        // Following copies the account name from R.string.shuxuejiafen to the clipboard and then
        // toasts that WeChat is not installed.
        Tap.on(view(R.id.attentVg));
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertNotNull(clipboard.getPrimaryClip());
        assertEquals(host.getString(R.string.shuxuejiafen), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }
}
