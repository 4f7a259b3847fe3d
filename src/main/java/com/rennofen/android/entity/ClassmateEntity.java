/*
 * Wraps the classmate records as a list of ClassmateBean.
 */
package com.rennofen.android.entity;

import java.util.List;

//=============  同学  ==================

public class ClassmateEntity {
    public List<ClassmateBean> list;
}
