/*
 * One wrong-answer record: id, stem, difficulty, correct answer, options A to D with presence
 * flags, knowledge point name, right flag and answer content.
 */
package com.rennofen.android.entity;

public class WrongDetailEntity extends BaseDate {

    public int wrongId;
    public String exerciseQuestionStem;
    public int exerciseDifficulty;
    public String exerciseAnswer;
    public String optionA;
    public boolean hasOptionA;
    public String optionB;
    public boolean hasOptionB;
    public String optionC;
    public boolean hasOptionC;
    public String optionD;
    public boolean hasOptionD;
    public String knowledgeName;
    public boolean isRight;
    public String answerContent;
}
