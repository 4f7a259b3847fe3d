package com.rennofen.android.entity;

import java.util.List;

/**
 * Holds a video list, the current video and a WrapperInfos.
 */
public class PlayEntry {
    public WrapperInfos wrapperInfos;
    public List<CourseSectionVideoJsonArryBean> videoArr;
    public CourseSectionVideoJsonArryBean currentVideo;

}
