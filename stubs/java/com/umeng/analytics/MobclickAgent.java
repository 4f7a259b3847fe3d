package com.umeng.analytics;

/**
 * Stand-in for Umeng analytics' MobclickAgent (an analytics service that is not rebuilt): nothing
 * is reported.
 */
public class MobclickAgent {
    public static void onProfileSignIn(String id) {
    }
}
