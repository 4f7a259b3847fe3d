package com.rennofen.android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The login password goes to the server as MD5Util.stringToMD5 (lowercase hex of the UTF-8 bytes). */
public class MD5UtilTest {
  @Test
  public void passwordHashIsLowercaseHexOfUtf8Bytes() {
    assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.stringToMD5("123456"));
    // a leading zero byte keeps its two digits
    assertEquals("0cc175b9c0f1b6a831c399e269772661", MD5Util.stringToMD5("a"));
    assertEquals(MD5Util.Md5("abc"), MD5Util.stringToMD5("abc"));
  }
}
