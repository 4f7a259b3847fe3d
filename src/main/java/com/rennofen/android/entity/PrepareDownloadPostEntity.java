/*
 * Request body for preparing a course download: the course key, video count and device serial,
 * then for each section its videos with keys, byte sizes and a refund flag.
 */
package com.rennofen.android.entity;

import java.util.List;

public class PrepareDownloadPostEntity extends BaseDate {
    public String courseKey;
    public int videoNum;
    public String phoneSn;

    public List<SectionListBean> sectionList;

    public static class SectionListBean extends BaseDate {
        public String sectionKey;
        public List<VideoListBean> videoList;

        public static class VideoListBean extends BaseDate {
            public String videoKey;
            public String sectionVideoKey;
            public long videoSize;
            public boolean canReturnFee;
        }
    }
}
