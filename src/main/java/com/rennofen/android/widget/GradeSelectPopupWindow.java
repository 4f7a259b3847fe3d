/*
 * Shows a full-width bottom popup that lists grades 1 through 12 and reports which one the user
 * picked. The constructor inflates the layout, builds the list data and adapter, and wires the
 * click handlers before it sets size, background, focus and animation. A row click marks that one
 * entry as selected and remembers its name. The confirm button hands the selected name to the
 * GradeSelectedListener and closes the popup. Every other close goes through the overridden
 * dismiss(), which reports the remembered name if something is selected.
 */
package com.rennofen.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.entity.ClassDialogEntity;

import java.util.ArrayList;

public class GradeSelectPopupWindow extends PopupWindow {

    private View mainview;
    private ListView lvTbVersion;
    private ArrayList<ClassDialogEntity> mList;
    private TextView tv_confirm;
    private TextView tv_cancle;
    private BaseAdapter adapter;
    private CancleListener cancleListener;
    private GradeSelectedListener gradeSelectedListener;

    /**
     * Name of the row clicked last. It starts empty, is replaced only on a row click and is never
     * cleared.
     */
    private String selectedGradeName = "";

    @SuppressLint("InflateParams")
    public GradeSelectPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mainview = inflater.inflate(R.layout.popwindow_grade, null);
        lvTbVersion = mainview.findViewById(R.id.lv_grade);
        tv_confirm = mainview.findViewById(R.id.tv_confrim_grade);
        tv_cancle = mainview.findViewById(R.id.tv_cancle_grade);

        initData(inflater);
        initListener();

        Drawable background =
                context.getResources().getDrawable(R.drawable.shape_bg_popup);
        //设置弹出窗口的宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置弹出窗口的背景
        this.setBackgroundDrawable(background);

        this.setContentView(mainview);
        //设置弹出窗口可获取焦点
        this.setFocusable(true);
        //设置弹出动画
        this.setAnimationStyle(R.style.AnimBottom);
    }


    private void initData(final LayoutInflater inflater) {
        mList = new ArrayList<>();
        // i runs from 1 to 12, giving twelve entries, each labelled with its number plus the grade
        // suffix, and none selected at first.
        for (int i = 1; i < 13; i++) {
            ClassDialogEntity entity = new ClassDialogEntity(i + "年级", false);
            mList.add(entity);
        }

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object getItem(int position) {
                return mList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call inflates a fresh row and ignores convertView. The check mark shows
                // only for the entry whose isSelected flag is set, and INVISIBLE keeps the mark's
                // space so the text stays aligned.
                @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.item_grade, null);
                TextView mPopupWindowListText = view.findViewById(R.id.tv_grade);
                ImageView iv_mark = view.findViewById(R.id.iv_mark);
                mPopupWindowListText.setText(mList.get(position).gradeName);
                if (mList.get(position).isSelected) {
                    iv_mark.setVisibility(View.VISIBLE);
                } else {
                    iv_mark.setVisibility(View.INVISIBLE);
                }
                return view;
            }
        };
        lvTbVersion.setAdapter(adapter);
    }

    private void initListener() {
        lvTbVersion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every other flag, so at most one entry is selected. For example, clicking
                // position 2 after position 5 sets entry 2 to true and entry 5 to false.
                for (int j = 0; j < mList.size(); j++) {
                    if (j == position) {
                        mList.get(j).isSelected = true;
                        selectedGradeName = mList.get(j).gradeName;
                    } else {
                        mList.get(j).isSelected = false;
                    }
                }
                // Redraws the rows so the check mark moves to the new choice.
                adapter.notifyDataSetChanged();
            }
        });
        // Reports the selection here, then closes the popup without the overridden dismiss(), so it is reported once.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelected) {
                        // The row handler keeps at most one flag set, so this fires at most once.
                        // With nothing selected, the listener is not called.
                        gradeSelectedListener.completeTxt(mList.get(i).gradeName);
                    }
                }
                GradeSelectPopupWindow.super.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does not close the popup itself; closing is left to whatever the listener does.
                cancleListener.dismissPop();
            }
        });
    }

    public void setCancleListener(CancleListener cancleListener) {
        this.cancleListener = cancleListener;
    }

    public void setGradeSelectedListener(GradeSelectedListener gradeSelectedListener) {
        this.gradeSelectedListener = gradeSelectedListener;
    }

    public interface CancleListener {
        void dismissPop();
    }

    public interface GradeSelectedListener {
        void completeTxt(String selectedTxt);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reports only when some entry is selected, and it passes the remembered name instead of
        // reading the list again. With nothing chosen, closing is silent.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelected) {
                if (gradeSelectedListener != null) {
                    gradeSelectedListener.completeTxt(this.selectedGradeName);
                }
            }
        }
    }
}
