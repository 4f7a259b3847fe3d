package com.rennofen.android.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical list manager of the study tab's course list (StudyBottomFragment2).
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
