package com.rennofen.android.constants;

/**
 * Settings of the course-video cache.
 */
public class Configs {
    /**
     * Every byte of a cached video is XORed with this mask when written and again when played;
     * the same mask as the legacy CourseCacheManager.
     */
    public static byte mMaskChar = 2 << 4;
}
