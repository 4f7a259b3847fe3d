/*
 * Pairs a phoneSn with a list of small wrappers that each hold one sectionVideoKey.
 */
package com.rennofen.android.entity;

import java.util.List;

public class DeleteVideoEntity extends BaseDate{

    public String phoneSn;
    public List<SectionVideoKeyListBean> sectionVideoKeyList;

    public static class SectionVideoKeyListBean {

        public String sectionVideoKey;
    }
}
