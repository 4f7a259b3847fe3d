/*
 * Homework result summary: coins given, section name, right, wrong and skipped counts, ranking and
 * score, then the answers and options for each exercise.
 */
package com.rennofen.android.entity;

import java.util.List;

public class ViewResolutionEntity {

    public int givingCoins;
    public String sectionName;
    public int wrongNum;
    public int rankingNum;
    public int rightNum;
    public int noDoExerciseNum;
    public int homeworkScore;
    public List<ExerciseAnswerListBean> exerciseAnswerList;

    /**
     * One answered exercise: stem, correct and user answers, answer content, kind, right flag,
     * display order, option texts A to D, and presence flags up to E.
     */
    public static class ExerciseAnswerListBean {
        public int ringAnswerPercentage;
        public String exerciseQuestionStem;
        public String exerciseAnswer;
        public int showOrder;
        public String myAnswer;
        public String answerContent;
        public int exerciseKind;
        public boolean isRight;
        public boolean hasOptionA;
        public boolean hasOptionB;
        public boolean hasOptionC;
        public boolean hasOptionD;
        public boolean hasOptionE;
        public String optionA;
        public String optionB;
        public String optionC;
        public String optionD;
    }
}
