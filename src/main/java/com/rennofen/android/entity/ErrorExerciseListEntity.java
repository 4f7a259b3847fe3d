/*
 * Holds one page of ListBean entries with paging numbers and a sevenDayCoins count; wrongId
 * appears both on the page and on each entry.
 */
package com.rennofen.android.entity;

import java.util.List;

public class ErrorExerciseListEntity {

    public int pages;
    public int total;
    public int sevenDayCoins;
    public int pageSize;
    public int pageNum;
    public int wrongId;
    public List<ListBean> list;

    public static class ListBean extends BaseDate {

        public int wrongId;
        public long commitTime;
        public int exerciseDifficulty;
        public int subjectId;
        public String knowledgeName;
        public boolean isRight;
    }
}
