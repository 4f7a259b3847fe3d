/*
 * One course row in the download list, with its images, key, totals and an int downloadPercent.
 */
package com.rennofen.android.entity;

/**
 * @描述: 缓存列表实体Bean
 */
public class DownloadCatalogEntity extends BaseDate {

    public String backgroundImage;
    public String courseName;
    public String imgPath;
    public String courseKey;
    public int downloadPercent;
    public int totalNum;
    public int totalSize;
    public String uploadImgBaseUrl;

}
