package com.rennofen.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rennofen.android.MyApplication;
import com.rennofen.android.constants.Constant;
import com.rennofen.android.entity.Book;
import com.rennofen.android.entity.GradeItem;
import com.rennofen.android.entity.User;

import org.greenrobot.eventbus.EventBus;

/**
 * The signed-in member: the token and login fields live in the preferences "rennofen", the
 * profile (User) and the chosen grade and textbook in ACache. A member is logged in while a token
 * is stored.
 */
public class UserUtils {
    private static final String USER = "user";
    private static final String GRADE = "grade";
    private static final String BOOK = "book";

    private static User user;

    private static SharedPreferences prefs() {
        return MyApplication.newInstance().getSharedPreferences("rennofen", Context.MODE_PRIVATE);
    }

    private static ACache cache() {
        return ACache.get(MyApplication.newInstance());
    }

    /**
     * The stored profile, or an empty one when nobody has logged in.
     */
    public static synchronized User getSingleston() {
        if (user == null) {
            Object saved = cache().getAsObject(USER);
            user = saved instanceof User ? (User) saved : new User();
        }
        return user;
    }

    public static synchronized void saveUserBean(User userBean) {
        user = userBean == null ? new User() : userBean;
        cache().put(USER, user);
    }

    /**
     * Tells the screens that show the profile to redraw it from the stored user.
     */
    public static void updateUser() {
        EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.UPDATE_USER_INFO, null));
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * Announces a login (or a change of the member's rights) to every screen that waits for it.
     */
    public static void userLogin() {
        EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.LOGIN, null));
    }

    /**
     * Forgets the token, password and profile (the login name stays for the next login) and
     * announces the change: LOGIN, then UPDATE_USER_INFO for the screens that redraw the profile.
     */
    public static void Logout() {
        prefs().edit().remove(Constant.Token).remove(Constant.UserPwd).remove(Constant.openid).apply();
        saveUserBean(null);
        EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.LOGIN, null));
        updateUser();
    }

    public static String getToken() {
        return prefs().getString(Constant.Token, "");
    }

    public static void setToken(String token) {
        prefs().edit().putString(Constant.Token, token).apply();
    }

    public static String getLoginName() {
        return prefs().getString(Constant.LoginName, "");
    }

    public static void setLoginName(String loginName) {
        prefs().edit().putString(Constant.LoginName, loginName).apply();
    }

    public static String getPassword() {
        return prefs().getString(Constant.UserPwd, "");
    }

    public static void setPassword(String password) {
        prefs().edit().putString(Constant.UserPwd, password).apply();
    }

    public static String getNickname() {
        return prefs().getString(Constant.Nickname, "");
    }

    public static void setNickname(String nickname) {
        prefs().edit().putString(Constant.Nickname, nickname).apply();
    }

    public static String getOpenid() {
        return prefs().getString(Constant.openid, "");
    }

    public static void setOpenid(String openid) {
        prefs().edit().putString(Constant.openid, openid).apply();
    }

    public static GradeItem getGrade() {
        return (GradeItem) cache().getAsObject(GRADE);
    }

    public static void setGrade(GradeItem grade) {
        cache().put(GRADE, grade);
    }

    public static Book getBook() {
        return (Book) cache().getAsObject(BOOK);
    }

    public static void setBook(Book book) {
        cache().put(BOOK, book);
    }
}
