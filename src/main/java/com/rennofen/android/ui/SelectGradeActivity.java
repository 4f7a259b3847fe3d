/*
 * Shows a list of grades read from a bundled JSON resource and returns the one the user picks to
 * the caller. init parses the resource into grades, builds GradeGroupAdapter over it and marks the
 * grade passed in under the "grade" extra as selected. The adapter reports a choice through
 * onCheck, which writes it back under the same key, sets RESULT_OK and finishes.
 */
package com.rennofen.android.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennofen.android.R;
import com.rennofen.android.adapter.GradeGroupAdapter;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.Grade;
import com.rennofen.android.entity.GradeItem;
import com.rennofen.android.receiver.GradeSelectInterface;
import com.rennofen.android.utils.FileOperator;
import com.rennofen.android.widget.TitleView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

//选择年纪
public class SelectGradeActivity extends BaseActivity implements GradeSelectInterface {
    @BindView(R.id.titlebar)
    TitleView titlebar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private GradeGroupAdapter adapter;
    /**
     * Filled once in init from the raw resource; the adapter is built over this list.
     */
    private ArrayList<Grade> grades;

    @Override
    protected int getContentView() {
        return R.layout.activity_grade_list;
    }

    @Override
    protected void init() {
        titlebar.setRight1Text("关闭").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        InputStream gradeStream = this.getResources().openRawResource(R.raw.grade);
        BufferedReader br = new BufferedReader(new InputStreamReader(gradeStream));
        Gson gson = new Gson();
        try {
            // The anonymous TypeToken subclass keeps the generic ArrayList<Grade> type at runtime,
            // so Gson builds Grade objects rather than untyped maps.
            grades = gson.fromJson(br, new TypeToken<ArrayList<Grade>>() {
            }.getType());
        } finally {
            // Closing in finally releases the resource stream even when parsing throws.
            FileOperator.closeQuietly(br);
        }
        // Null when the caller sent no "grade" extra; it is handed to the adapter as the current
        // selection.
        GradeItem grade = (GradeItem) this.getIntent().getSerializableExtra("grade");
        adapter = new GradeGroupAdapter(this, grades);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setGrade(grade);
    }

    @Override
    public void onCheck(GradeItem item) {
        adapter.setGrade(item);
        // Reusing the launching intent keeps its other extras; only the "grade" entry is replaced
        // with the new choice.
        Intent intent = this.getIntent();
        intent.putExtra("grade", item);
        this.setResult(RESULT_OK, intent);
        finish();
    }
}
