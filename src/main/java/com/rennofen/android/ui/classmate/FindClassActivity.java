package com.rennofen.android.ui.classmate;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.rennofen.android.R;
import com.rennofen.android.base.fragment.CompatActivity;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.widget.TitleView;

/**
 * 查找班级: hosts the class search (ClassSearchFragment), its filter and the apply page; an
 * accepted application leaves RESULT_OK for the no-class page.
 */
public class FindClassActivity extends CompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_classinfo);
        StatusBarUtil.setMyStatusBarColor(this);
        ((TitleView) findViewById(R.id.titleView)).setTitle("加入班级");
        startFragment(ClassSearchFragment.class);
    }

    @Override
    protected int fragmentLayoutId() {
        return R.id.fg_content_class_info;
    }
}
