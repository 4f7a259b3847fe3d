package com.hyphenate;

/**
 * Stand-in for the Hyphenate chat SDK's EMError: the error codes the in-process IM client reports.
 * The values are the stand-in's own.
 */
public class EMError {
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
}
