package com.rennofen.android.utils;

import android.text.TextUtils;

/**
 * Checks of what the user types on the login and register screens.
 */
public class RegexUtils {

    /** A mainland mobile number: 11 digits starting with 13..19. */
    public static boolean isMobileNew(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** 6 to 16 letters and digits. */
    public static boolean isPassword(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }

    /** The SMS code: 4 to 6 digits. */
    public static boolean isVerCode(String code) {
        return code != null && code.matches("\\d{4,6}");
    }

    /** Why isPassword refuses the password. */
    public static String getPwdMessage(String password) {
        if (TextUtils.isEmpty(password)) {
            return "请输入密码";
        }
        if (password.length() < 6 || password.length() > 16) {
            return "密码长度为6-16位";
        }
        return "密码只能由字母和数字组成";
    }
}
