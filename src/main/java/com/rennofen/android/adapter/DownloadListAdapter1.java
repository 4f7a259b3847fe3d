package com.rennofen.android.adapter;

/**
 * 课程下载列表，适配器1
 */
public class DownloadListAdapter1 {
}
