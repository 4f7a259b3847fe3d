/*
 * One exercise question: its stem and kind, four option values with presence flags (one flag more
 * than there are options), answer text, display order and the user's chosen answer.
 */
package com.rennofen.android.entity;

public class QuestionListBean extends BaseDate {

    public String exerciseKey;
    public int exerciseKind;
    public String exerciseQuestionStem;
    public Object optionA;
    public Object optionB;
    public Object optionC;
    public Object optionD;
    public String answerContent;
    public int showOrder;
    public String myanswer;
    public boolean hasOptionA;
    public boolean hasOptionB;
    public boolean hasOptionC;
    public boolean hasOptionD;
    public boolean hasOptionE;
}
