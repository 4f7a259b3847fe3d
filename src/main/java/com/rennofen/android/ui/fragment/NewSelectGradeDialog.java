/*
 * Bottom dialog with two wheels: one lists the grade names passed to newInstance, the other a list
 * of Book items. The caller may set the books and the current selection before or after the views
 * exist. setBooks and setCurrIndex store the values and apply them to the wheels only once they
 * are bound, and init() applies whatever was stored. On commit, the chosen grade position and book
 * are reported to the listener found in onAttach, but only when they differ from the stored
 * selection. They then become the stored selection.
 */
package com.rennofen.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseDialogFragment;
import com.rennofen.android.entity.Book;
import com.rennofen.android.wheel.adapter.ArrayWheelAdapter;
import com.rennofen.android.wheel.adapter.TextBookWheelAdapter;
import com.rennofen.android.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;

public class NewSelectGradeDialog extends BaseDialogFragment {

    private String[] gradeNames;
    private NewSelectGradeInterface mSelectGradeInterface;

    @BindView(R.id.mWheelView)
    WheelView mWheelView;
    @BindView(R.id.mWheelView2)
    WheelView mWheelView2;

    /**
     * -1 means no grade has been chosen yet, and the grade wheel then shows position 0.
     */
    private int currIndex = -1;
    /**
     * Starts as an empty list so that init() and indexOf can run even if setBooks was never
     * called.
     */
    private ArrayList<Book> books = new ArrayList<>();

    public static NewSelectGradeDialog newInstance(String[] gradeNames) {
        Bundle args = new Bundle();
        args.putStringArray("gradeNames", gradeNames);
        NewSelectGradeDialog fragment = new NewSelectGradeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set before the dialog is created, so the bottom-dialog theme applies to it.
        setStyle(STYLE_NORMAL, R.style.CustomBottomDialogTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_select_grade_new;
    }

    /**
     * Before the views exist the books are only stored, and init() shows them.
     */
    public void setBooks(ArrayList<Book> books){
        this.books = books;
        if (mWheelView2 != null)
            mWheelView2.setWheelData(books);
    }

    /**
     * The stored book selection. Compared with equals() to skip repeated updates and to decide
     * whether a commit reports a change.
     */
    private Book mCurrBook;

    @Override
    protected void init() {
        setDialogMatch(true, true, Gravity.BOTTOM);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // Read from the arguments here, so gradeNames stays null until init() runs.
        gradeNames = getArguments().getStringArray("gradeNames");
        style.selectedTextSize = 16;
        style.textSize = 16;
        style.selectedTextColor = Color.parseColor("#FF579BFB");
        style.textColor = Color.parseColor("#FF333333");
        mWheelView.setStyle(style);
        mWheelView2.setStyle(style);

        mWheelView.setWheelAdapter(new ArrayWheelAdapter<>(getContext()));
        mWheelView.setSkin(WheelView.Skin.None);
        // Each wheel shows seven rows.
        mWheelView.setWheelSize(7);
        mWheelView.setWheelData(Arrays.asList(gradeNames));
        mWheelView2.setWheelAdapter(new TextBookWheelAdapter(getContext()));
        mWheelView2.setSkin(WheelView.Skin.None);
        mWheelView2.setWheelSize(7);
        mWheelView2.setWheelData(books);
        // Example: with currIndex -1 and mCurrBook null, the grade wheel starts at 0 and the book
        // wheel gets indexOf(null), which is -1 unless the list holds a null.
        mWheelView.setSelection(currIndex < 0 ? 0 : currIndex);
        mWheelView2.setSelection(books.indexOf(mCurrBook));
    }

    /**
     * Returns early when both values are unchanged. book.equals needs a non-null book. Example:
     * index 2 and a book at position 3 of books move the wheels to 2 and 3 if they are bound;
     * otherwise init() applies them later.
     */
    public void setCurrIndex(int index,Book book) {
        if (currIndex == index && book.equals(mCurrBook)) {
            return;
        }
        currIndex = index;
        mCurrBook = book;
        if (mWheelView != null) {
            mWheelView.setSelection(currIndex < 0 ? 0 : currIndex);
        }
        if(mWheelView2 != null)
            mWheelView2.setSelection(books.indexOf(mCurrBook));
    }

    @Override
    public void onAttach(Activity mContext) {
        super.onAttach(mContext);
        // When both the parent fragment and the activity implement the interface, the parent
        // fragment wins.
        if (getParentFragment() instanceof NewSelectGradeInterface) {
            mSelectGradeInterface = (NewSelectGradeInterface) getParentFragment();
        } else if (mContext instanceof NewSelectGradeInterface) {
            mSelectGradeInterface = (NewSelectGradeInterface) mContext;
        }
    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        if (getParentFragment() instanceof NewSelectGradeInterface) {
            mSelectGradeInterface = (NewSelectGradeInterface) getParentFragment();
        }
    }

    @OnClick({R.id.cancleTv, R.id.commitTv, R.id.topVg, R.id.pageFl, R.id.rootView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancleTv:
                dismiss();
                break;
            case R.id.commitTv:
                // Example: with stored grade 2 and book A, and the wheels at 2 and B, the book
                // differs, so onLoginSelect(2, B) fires and B becomes the stored book. The dialog
                // closes whether or not anything was reported.
                if (mSelectGradeInterface != null && (currIndex != mWheelView.getCurrentPosition() || !mWheelView2.getSelectionItem().equals(mCurrBook))) {
                    mSelectGradeInterface.onLoginSelect(mWheelView.getCurrentPosition(),(Book) mWheelView2.getSelectionItem());
                    currIndex = mWheelView.getCurrentPosition();
                    mCurrBook = (Book) mWheelView2.getSelectionItem();
                }
                dismiss();
                break;
            // topVg and pageFl are bound to this method but match no case, so clicks on them are
            // taken without closing the dialog.
            case R.id.rootView:
                dismiss();
                break;
        }
    }

    /**
     * Receives the committed choice: the grade wheel position and the selected book.
     */
    public interface NewSelectGradeInterface {
        void onLoginSelect(int data,Book book);
    }
}
