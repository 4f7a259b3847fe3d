package com.rennofen.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.rennofen.android.MainActivity;
import com.rennofen.android.MyApplication;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.constants.Constant;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.entity.TodaLiveEntity;
import com.rennofen.android.entity.download.CourseTimeLimit;
import com.rennofen.android.receiver.ClickAbleSpanUtils;
import com.rennofen.android.ui.LivingActivity;
import com.rennofen.android.ui.mine.SupperListActivity2;
import com.rennofen.android.ui.mine.SupperListActivity3;
import com.rennofen.android.ui.selectcourse.CourseDetailActivity;
import com.rennofen.android.ui.WebRuleActivity;
import com.rennofen.android.ui.login.UnionLoginActivity;
import com.rennofen.android.widget.GxLoadingDialog;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * App-wide helpers: going to the main screens, failure handling, device state, formatting.
 */
public class Utils {
    /** ACache key of the course time limits that MyApplication.getCourseTimeLimit() fetches. */
    public static final String COURSE_TIME_LIMIT = "courseTimeLimit";
    private static long lastDealTime;
    private static long lastClickTime;

    /*------------------------------ screens ------------------------------*/

    /**
     * The login entry (it also offers registering).
     */
    public static void onLogin(Context context) {
        start(context, new Intent(context, UnionLoginActivity.class));
    }

    /**
     * Back to the main screen, above everything else of the app.
     */
    public static void toMainActivity(Context context) {
        start(context, new Intent(context, MainActivity.class));
    }

    /**
     * The course detail screen (extra "courseBean").
     */
    public static void toCourseDetailActivity(Context context, CourseDetailEntity courseBean) {
        start(context, new Intent(context, CourseDetailActivity.class).putExtra("courseBean", courseBean));
    }

    /**
     * The same, for a result in the fragment (its onActivityResult gets requestCode).
     */
    public static void toCourseDetailActivity(Fragment fragment, CourseDetailEntity courseBean, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), CourseDetailActivity.class).putExtra("courseBean", courseBean), requestCode);
    }

    public static void toLiving(Context context, TodaLiveEntity todayLive) {
        start(context, new Intent(context, LivingActivity.class).putExtra("todayLive", todayLive));
    }

    /**
     * The membership overview: the gold and ordinary plans.
     */
    public static void toSupperList(Context context) {
        start(context, new Intent(context, SupperListActivity2.class));
    }

    /**
     * The membership list; needShowGoldMemeberFlag opens it on the gold membership.
     */
    public static void toSupperList(Context context, boolean needShowGoldMemeberFlag) {
        start(context, new Intent(context, SupperListActivity3.class).putExtra("needShowGoldMemeberFlag", needShowGoldMemeberFlag));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setWifiPage(Context context) {
        start(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * The app's page in the phone's app store.
     */
    public static void goMarket(String packageName, Context context) {
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialer with the number filled in.
     */
    public static void callPhoneByNumber(Context context, String number) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void openWXChatAPP(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
        } else {
            start(context, intent);
        }
    }

    /*------------------------------ failures ------------------------------*/

    /**
     * Whether a request failed because the login expired; shows nothing.
     */
    public static boolean is401(Context context, int netCode) {
        return isExpiredCode(netCode);
    }

    public static boolean isExpiredCode(int netCode) {
        return netCode == Constant.ExpiredCode;
    }

    /**
     * Tells the user in a dialog why a request failed, from its HTTP status (-1: no connection).
     */
    public static void alert(Context context, int netCode) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        String message;
        if (netCode == -1) {
            message = "网络连接失败，请检查网络设置";
        } else if (isExpiredCode(netCode)) {
            message = "登录已过期，请重新登录";
        } else {
            message = "请求失败，请稍后重试(" + netCode + ")";
        }
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
    }

    /*------------------------------ device ------------------------------*/

    public static boolean checkNetwork(Context context) {
        return OsUtil.isNetworkConnected(context);
    }

    public static boolean isWifiConnection(Context context) {
        return OsUtil.getNetworkType(context) == 1;
    }

    public static boolean isWxInstall(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean checkAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getDeviceId(Context context) {
        return OsUtil.getAndroid_id(context);
    }

    public static String getUserToken() {
        return UserUtils.getToken();
    }

    /*------------------------------ loading dialogs ------------------------------*/

    public static GxLoadingDialog pd(Context context) {
        return pd(context, "加载中...");
    }

    public static GxLoadingDialog pd(Context context, String tip) {
        return new GxLoadingDialog(context, tip);
    }

    /*------------------------------ text and numbers ------------------------------*/

    /**
     * A server image path as a full address (a full address stays as it is).
     */
    public static String imageUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http")) {
            return path;
        }
        return Constant.ImgHostUrl + (path.startsWith("/") ? "" : "/") + path;
    }

    public static String getDateByLong(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Milliseconds as "2小时5分30秒" (hours only when there are any).
     */
    public static String formatDuring(long ms) {
        long h = ms / 3600000, m = ms % 3600000 / 60000, s = ms % 60000 / 1000;
        return (h > 0 ? h + "小时" : "") + m + "分" + s + "秒";
    }

    /**
     * Milliseconds as a countdown clock, "05:30" or "1:05:30".
     */
    public static String formatDuring2(long ms) {
        return StringUtils.secondFormat(ms / 1000);
    }

    /**
     * Milliseconds as "1天2小时5分" (days and hours only when there are any).
     */
    public static String formatDuring3(long ms) {
        long d = ms / 86400000, h = ms % 86400000 / 3600000, m = ms % 3600000 / 60000;
        return (d > 0 ? d + "天" : "") + (d > 0 || h > 0 ? h + "小时" : "") + m + "分";
    }

    /**
     * Milliseconds until a live class as "HH:mm:ss".
     */
    public static String getLivingCourseBetweenTime(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Bytes as "0.00B", "1.50K", "12.30M" or "1.20G".
     */
    public static String formetFileSize(long size) {
        return OsUtil.formatSize(size, "0.00", "");
    }

    /**
     * v1 / v2 rounded to two decimals (money).
     */
    public static double div(float v1, int v2) {
        return new BigDecimal(Float.toString(v1)).divide(new BigDecimal(v2), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Length with each non-ASCII character (a Chinese character) counted twice.
     */
    public static int getBytesStrLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    public static int stringToInteger(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A user's text as sent in a query parameter (the request itself encodes it).
     */
    public static String getCodeContent(String content) {
        return content == null ? "" : content;
    }

    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    /*------------------------------ storage ------------------------------*/

    /**
     * The app's cache folder for downloads.
     */
    public static String getCacheDir() {
        return MyApplication.newInstance().getCacheDir().getAbsolutePath();
    }

    /**
     * Deletes the empty files among files.
     */
    public static void removeNullFile(File[] files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.length() == 0) {
                file.delete();
            }
        }
    }

    /**
     * The course time limits last fetched by MyApplication.getCourseTimeLimit().
     */
    public static ArrayList<CourseTimeLimit> getTimeLimits(Context context) {
        List<CourseTimeLimit> limits = JsonUtils.getArray(ACache.get(context).getAsString(COURSE_TIME_LIMIT), CourseTimeLimit.class);
        return limits == null ? new ArrayList<CourseTimeLimit>() : (ArrayList<CourseTimeLimit>) limits;
    }

    /**
     * The course the member studied last.
     */
    public static String getCurrentCourse(Context context) {
        return context.getSharedPreferences("rennofen", Context.MODE_PRIVATE).getString("currentCourse", "");
    }

    public static void petCurrentCourse(Context context, String courseKey) {
        context.getSharedPreferences("rennofen", Context.MODE_PRIVATE).edit().putString("currentCourse", courseKey).apply();
    }

    /*------------------------------ views ------------------------------*/

    /**
     * Makes each 《…》 in the text a link to that agreement: the first to the user agreement, the
     * second to the privacy policy.
     */
    public static void displayRules(final BaseActivity activity, TextView ruleTv) {
        String info = ruleTv.getText().toString();
        SpannableString text = new SpannableString(info);
        final String[] urls = {"https://static.app.example/register_protocol.html",
                "https://static.app.example/privacy_policy.html"};
        int from = 0;
        for (int i = 0; i < urls.length; i++) {
            int start = info.indexOf('《', from);
            int end = info.indexOf('》', start) + 1;
            if (start < 0 || end <= 0) {
                break;
            }
            final String title = info.substring(start + 1, end - 1);
            final String url = urls[i];
            text.setSpan(new ClickAbleSpanUtils() {
                @Override
                public void onClickSpan(View v) {
                    activity.startActivity(WebRuleActivity.class, new String[]{"title", "url"}, new Object[]{title, url});
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = end;
        }
        ruleTv.setText(text);
        ruleTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void hideIputKeyboard(Context context) {
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /*------------------------------ repeat guards ------------------------------*/

    /**
     * True when the previous dealt call was less than ms ago (the repeat is then dropped).
     */
    public static synchronized boolean isDoubleDeal(int ms) {
        long now = System.currentTimeMillis();
        if (now - lastDealTime < ms) {
            return true;
        }
        lastDealTime = now;
        return false;
    }

    /**
     * True for a second click within half a second.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
