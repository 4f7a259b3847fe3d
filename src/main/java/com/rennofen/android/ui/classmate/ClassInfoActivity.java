/*
 * Hosts ClassInfoFragment in the fg_content_class_info container below a TitleView, with the class
 * key taken from the "classKey" Intent extra. Fragments can change the title through
 * RefreshTitleViewInterface, and any activity result resets the title to a fixed class-info text.
 */
package com.rennofen.android.ui.classmate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.rennofen.android.R;
import com.rennofen.android.base.fragment.CompatActivity;
import com.rennofen.android.receiver.RefreshTitleViewInterface;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.widget.TitleView;

public class ClassInfoActivity extends CompatActivity implements RefreshTitleViewInterface {

    /**
     * Filled from the Intent extra in fragmentLayoutId; null if the activity was started without
     * that extra.
     */
    public  String classKey;
    protected TitleView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_classinfo);
        initView();
        initListener();
        // Comes after setContentView and initView, so the container and titleView exist before the
        // fragment is added.
        startFragment(ClassInfoFragment.class);
    }

    /**
     * Starts the activity without expecting a result; ClassIndexFragment uses
     * startActivityForResult with the same extra key instead.
     */
    public static void startActivity(Context context, String classKey) {
        Intent intent = new Intent();
        intent.putExtra("classKey", classKey);
        intent.setClass(context, ClassInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int fragmentLayoutId() {
        // Besides returning the container id, this reads classKey, which stays null until this
        // method runs.
        classKey = getIntent().getStringExtra("classKey");
        return R.id.fg_content_class_info;
    }
    private void initView() {
        StatusBarUtil.setMyStatusBarColor(this);
        titleView=findView(R.id.titleView);

    }
    private void initListener() {


    }
    /**
     * An unchecked cast; asking for the wrong view type fails with ClassCastException where the
     * result is assigned.
     */
    private<T extends View>  T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setTitleChar(CharSequence titleChar) {
        // titleView is set in initView, so calls made before onCreate reaches initView would hit a
        // null view.
        titleView.setTitle(titleChar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLogUtils.e("requestCode:"+requestCode+"\t\t\tresultCode:"+resultCode);
        // Resets the title after any returned result, whatever the request and result codes.
        setTitleChar("班级信息");

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
