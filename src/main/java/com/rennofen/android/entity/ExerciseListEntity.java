/*
 * Holds a section's homework question list with its homework member id and status.
 */
package com.rennofen.android.entity;

import java.util.List;

public class ExerciseListEntity extends BaseDate{

    public int homeworkMemberId;
    public int homeworkStatus;
    public String sectionName;
    public List<QuestionListBean> questionList;


}
