/*
 * Holds a homework submission: homeworkMemberId, clientType, and an exerciseKey with its myAnswer
 * in each entry.
 */
package com.rennofen.android.entity;

import java.util.List;

public class CommitAnswerEntity extends BaseDate {

    public int homeworkMemberId;
    public int clientType;
    public List<AnswerArrayEntity> answerArray;

    public static class AnswerArrayEntity extends BaseDate {
        public String myAnswer;
        public String exerciseKey;

    }

}
