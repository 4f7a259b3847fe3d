/*
 * A dialog for picking one grade from a twelve-cell grid and at most one course from four toggle
 * buttons, then reporting the choice through ClassDialogClickListener. onCreate loads the two
 * button backgrounds and inflates the layout, then calls initView, initGridView and initListener
 * in that order, because each one uses the views or fields the previous step set. Grid taps and
 * course button taps write selectedGradeName and selectedCourse, which onClick reads on commit and
 * clears on reset. The listener must be set before any commit, reset or finish click.
 */
package com.rennofen.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.rennofen.android.R;
import com.rennofen.android.adapter.DialogClassAdapter;
import com.rennofen.android.entity.ClassDialogEntity;
import com.rennofen.android.widget.base.BaseDialog;

import java.util.ArrayList;

public class SelectGradeCourseDialog extends BaseDialog implements android.view.View.OnClickListener {

    /**
     * Course code: 0 means no course; 1 to 4 are set only by selectButton, from the button's text.
     */
    private int selectedCourse = 0;
    /**
     * Grade code: 0 means no grade; otherwise it is the grid position plus one. Codes 1 to 9 are
     * the numbered grades and 10 to 12 are the three senior-high cells, so tapping 高二 at position
     * 10 gives 11.
     */
    private int selectedGradeName = 0;

    public interface ClassDialogClickListener {
        /**
         * Receives both codes on commit, with 0 for whichever one was not picked, and receives 0,
         * 0 right after a reset.
         */
        void commit(int course, int gradeName);

        /**
         * Called with no values when a view with id bt_finish is clicked.
         */
        void commit();

    }

    private RecyclerView gridView;
    private Button bt_finish, btResetting, btMath, btEnglish, btChinese, btTraditionalChinese;
    private ClassDialogClickListener classDialogClickListener;
    private View view;
    private Context context;
    private DialogClassAdapter dialogClassAdapter;
    /**
     * Grid model: the cell at position i stands for grade code i + 1, and the list is rebuilt in
     * initGridView.
     */
    private ArrayList<ClassDialogEntity> data = new ArrayList<>();
    /**
     * Loaded once in onCreate and swapped onto the course buttons as they toggle.
     */
    private Drawable bg_selected, bg_unSelected;
    /**
     * Text colour for unselected course buttons; selected ones use white.
     */
    final String Color_Txt = "#854D04";

    public SelectGradeCourseDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bg_selected = context.getResources().getDrawable(R.drawable.shape_class_selected);
        bg_unSelected = context.getResources().getDrawable(R.drawable.shape_grade_unselectd);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_select_grade_course, null);
        setContentView(view);
        // A colour value of 0 is fully transparent, so only the layout's own shapes are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initView();
        initGridView();
        initListener();
    }

    /**
     * 初始化grid
     */
    private void initGridView() {
        //初始化年级
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        gridView.setLayoutManager(layoutManager);

        // Clearing first keeps a rebuild from appending a second set of twelve cells.
        data.clear();
        // Positions 0 to 8 hold the nine numbered grades, and positions 9 to 11 hold the three
        // senior-high grades added below.
        for (int i = 1; i < 10; i++) {
            ClassDialogEntity classDialogEntity = new ClassDialogEntity(i + "年级", false);
            data.add(classDialogEntity);
        }

        data.add(new ClassDialogEntity("高一", false));
        data.add(new ClassDialogEntity("高二", false));
        data.add(new ClassDialogEntity("高三", false));

        dialogClassAdapter = new DialogClassAdapter(context, data);
        gridView.setAdapter(dialogClassAdapter);
        //设置点击事件
        dialogClassAdapter.setOnRecyclerViewItemListener(new DialogClassAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Toggles the tapped cell and deselects every other cell, so at most one grade is
                // selected. Tapping the selected cell again resets the grade code to 0.
                for (int i = 0; i < data.size(); i++) {
                    if (i == position) {
                        if (data.get(i).isSelected) {
                            data.get(i).isSelected = false;
                            selectedGradeName = 0 ;
                        } else {
                            data.get(i).isSelected = true;
                            selectedGradeName = position + 1;
                        }
                    } else {
                        data.get(i).isSelected = false;
                    }
                    dialogClassAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit_course:
                // At least one of course or grade is required, and either one alone is enough.
                if (selectedCourse == 0 && selectedGradeName == 0) {
                    toast("请选择年级或学科");
                } else {
                    classDialogClickListener.commit(selectedCourse, selectedGradeName);
                }
                break;
            // Clears the grid, all four course buttons and both codes, then reports 0, 0 to the
            // listener at once, without waiting for a commit.
            case R.id.bt_resetting:
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).isSelected = false;
                    dialogClassAdapter.notifyDataSetChanged();
                }
                unSelectButton(btMath);
                unSelectButton(btEnglish);
                unSelectButton(btChinese);
                unSelectButton(btTraditionalChinese);
                selectedCourse = 0;
                selectedGradeName = 0;
                classDialogClickListener.commit(0, 0);
                break;
            // Each course button toggles itself through selectButton and clears the other three.
            // unSelectButton leaves selectedCourse alone, so the code always comes from
            // selectButton.
            case R.id.bt_math:
                selectButton(btMath);
                unSelectButton(btChinese);
                unSelectButton(btEnglish);
                unSelectButton(btTraditionalChinese);
                break;
            case R.id.bt_chinese:
                selectButton(btChinese);
                unSelectButton(btMath);
                unSelectButton(btEnglish);
                unSelectButton(btTraditionalChinese);
                break;
            case R.id.bt_english:
                selectButton(btEnglish);
                unSelectButton(btMath);
                unSelectButton(btChinese);
                unSelectButton(btTraditionalChinese);
                break;
            case R.id.bt_traditional_chinese:
                selectButton(btTraditionalChinese);
                unSelectButton(btMath);
                unSelectButton(btChinese);
                unSelectButton(btEnglish);
                break;
            case R.id.bt_finish:
                classDialogClickListener.commit();
                break;
        }
    }

    public void setClassDialogClickListener(ClassDialogClickListener classDialogClickListener) {
        this.classDialogClickListener = classDialogClickListener;
    }

    @SuppressWarnings("ConstantConditions")
    private void initView() {
        // bt_finish holds the commit button (bt_commit_course), not a view with id bt_finish.
        gridView = (RecyclerView) view.findViewById(R.id.rv_class);
        bt_finish = (Button) view.findViewById(R.id.bt_commit_course);
        btResetting = (Button) view.findViewById(R.id.bt_resetting);
        btMath = (Button) view.findViewById(R.id.bt_math);
        btChinese = (Button) view.findViewById(R.id.bt_chinese);
        btEnglish = (Button) view.findViewById(R.id.bt_english);
        btTraditionalChinese = (Button) view.findViewById(R.id.bt_traditional_chinese);
    }

    private void initListener() {
        bt_finish.setOnClickListener(this);
        btChinese.setOnClickListener(this);
        btEnglish.setOnClickListener(this);
        btMath.setOnClickListener(this);
        btResetting.setOnClickListener(this);
        btTraditionalChinese.setOnClickListener(this);
    }


    /**
     * If the button is already selected, it is restyled as unselected and the course code becomes
     * 0. Otherwise it is styled as selected and its trimmed text is mapped to a code. Text
     * matching none of the four cases leaves the previous code in place.
     */
    private void selectButton(Button view) {
        if (view.isSelected()) {
            view.setSelected(false);
            view.setBackground(bg_unSelected);
            view.setTextColor(Color.parseColor(Color_Txt));
            selectedCourse = 0;
        } else {
            view.setSelected(true);
            view.setBackground(bg_selected);
            view.setTextColor(Color.WHITE);
            String str = view.getText().toString().trim();
            switch (str) {
                case "数学":
                    selectedCourse = 1;
                    break;
                case "语文":
                    selectedCourse = 2;
                    break;
                case "英语":
                    selectedCourse = 3;
                    break;
                case "国学":
                    selectedCourse = 4;
                    break;
            }
        }
    }

    /**
     * Only the appearance changes here; selectedCourse is not touched.
     */
    private void unSelectButton(Button view) {
        view.setSelected(false);
        view.setBackground(bg_unSelected);
        view.setTextColor(Color.parseColor(Color_Txt));
    }
}
