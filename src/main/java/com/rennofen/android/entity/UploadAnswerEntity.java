/*
 * Answers submitted for one homework member id: each exercise key with the answer chosen.
 */
package com.rennofen.android.entity;

import java.util.List;

public class UploadAnswerEntity extends BaseDate {

    public int homeworkMemberId;
    public List<AnswerEntity> list;

    public static class AnswerEntity extends BaseDate {
        public String exerciseKey;
        public String myanswer;
    }
}
