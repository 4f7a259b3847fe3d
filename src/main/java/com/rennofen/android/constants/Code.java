/*
 * Groups int constants: version-update, download pause, success and failure codes, plus login,
 * gold-detail, two payment values and four V_ stage values.
 */
package com.rennofen.android.constants;

public class Code {
    // 版本更新提醒
    public static final int Update = 1001;

    // 暂停下载
    public static final int Pause = 1002;

    // 下载成功
    public static final int Completed = 1003;

    // 下载失败
    public static final int Failure = 1004;

    // 登录界面
    public static final int LOGIN_CODE = 11;

    // 黄金明细
    public static final int GOLD_CODE = 100;

    public static final int WECHAT_PAY = 111;
    public static final int ZHIFUBAO_PAY = 112;

    public static final int V_BEGIN = 14;
    public static final int V_FINISH = 15;
    public static final int V_COMPLETE = 16;
    public static final int V_FAILURE = 17;


}
