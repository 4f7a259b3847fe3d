/*
 * Dialog that lets a user who is not logged in choose a grade and a textbook. Grades come from the
 * arguments, books arrive through setBooks, and two RecyclerView adapters report taps back through
 * onSelectGrade and onSelectBook. Those callbacks store the current pair and enable the commit
 * button only when both are set. The commit button, the close icon and the back key all end in
 * dismiss(false), which hands the pair, or defaults, to the NewSelectGradeInterface found in
 * onAttach. okCheck, which only the commit button sets, decides whether the picked values or the
 * defaults are sent.
 */
package com.rennofen.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rennofen.android.R;
import com.rennofen.android.adapter.UnloginBookAdapter;
import com.rennofen.android.adapter.UnloginGradeGroupAdapter;
import com.rennofen.android.adapter.UnloginGradeItemAdapter;
import com.rennofen.android.base.BaseDialogFragment;
import com.rennofen.android.entity.Book;
import com.rennofen.android.entity.Grade;
import com.rennofen.android.entity.GradeItem;
import com.rennofen.android.utils.MyLogUtils;

import java.util.ArrayList;

public class UnloginSelectGradeDialog extends BaseDialogFragment implements UnloginBookAdapter.OnSelectBookInterface, UnloginGradeItemAdapter.OnSelectGradeInterface, DialogInterface.OnKeyListener {
    @BindView(R.id.gradeRv)
    RecyclerView gradeRv;
    @BindView(R.id.bookRv)
    RecyclerView bookRv;
    @BindView(R.id.commitTv)
    TextView commitTv;
    Unbinder unbinder;
    private UnloginBookAdapter mBookAdapter;
    private UnloginGradeGroupAdapter mGradeAdapter;
    /**
     * Starts empty so init can hand a list to the adapter even when setBooks was never called.
     */
    private ArrayList<Book> books = new ArrayList<>();
    private ArrayList<Grade> grades = new ArrayList<>();
    private GradeItem currGrade;
    private Book currBook;
    private NewSelectGradeInterface mSelectGradeInterface;
    /**
     * Becomes true only when the commit button is tapped; without it, any picked values are
     * replaced by defaults.
     */
    private boolean okCheck = false;

    public static UnloginSelectGradeDialog newInstance(ArrayList<Grade> grades) {
        Bundle args = new Bundle();
        args.putSerializable("grades", grades);
        UnloginSelectGradeDialog fragment = new UnloginSelectGradeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.CustomDialogTheme);
        MyLogUtils.d("测试看看：onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_select_unlogin_grade_new;
    }

    /**
     * mBookAdapter exists only after init() has run; before that the books are only stored, and
     * init() shows them.
     */
    public void setBooks(ArrayList<Book> books) {
        this.books = books;
        MyLogUtils.d("测试看看：setBooks");
        if (mBookAdapter != null)
            mBookAdapter.setDataList(books);
    }

    @Override
    protected void init() {
        setDialogMatch(true, true, Gravity.CENTER);
        // Routes the back key to onKey, so it reports a selection instead of simply cancelling.
        getDialog().setOnKeyListener(this);

        grades = (ArrayList<Grade>) getArguments().getSerializable("grades");

        mBookAdapter = new UnloginBookAdapter(getContext(), this);
        mGradeAdapter = new UnloginGradeGroupAdapter(getContext(), this);

        mGradeAdapter.setDataList(grades);
        mBookAdapter.setDataList(books);
        MyLogUtils.d("测试看看：init === " + books.size());

        gradeRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Books are laid out four per row, while grades use a single column.
        bookRv.setLayoutManager(new GridLayoutManager(getContext(), 4));

        gradeRv.setAdapter(mGradeAdapter);
        bookRv.setAdapter(mBookAdapter);
    }


    @OnClick({R.id.commitTv, R.id.dimissIv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commitTv:
                okCheck = true;
                // falls through to close the dialog
            case R.id.dimissIv:
                dismiss(false);
                break;
        }
    }

    /**
     * With cancelAll false, each value is kept only if it was picked and commit was tapped. For
     * example, picking a grade and a book and then closing with dimissIv still sends
     * GradeItem("一年级", 1) and Book("人教版", 1). With cancelAll true, the dialog closes without
     * calling the listener.
     */
    public void dismiss(boolean cancelAll) {
        if (!cancelAll) {
            currGrade = currGrade != null && okCheck ? currGrade : new GradeItem("一年级", 1);
            currBook = currBook != null && okCheck ? currBook : new Book("人教版", 1);
            // Precondition: mSelectGradeInterface must have been set in onAttach, or this call
            // throws.
            mSelectGradeInterface.onSelect(currGrade, currBook);
        }

        // Allowing state loss lets the dialog close even after the host has saved its state.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        MyLogUtils.d("测试看看：onAttach(Activity activity)");
        // A parent fragment that implements the interface takes precedence over the activity.
        if (getParentFragment() instanceof NewSelectGradeInterface) {
            mSelectGradeInterface = (NewSelectGradeInterface) getParentFragment();
        } else if (activity instanceof NewSelectGradeInterface) {
            mSelectGradeInterface = (NewSelectGradeInterface) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MyLogUtils.d("测试看看：onAttach(Context context)");

        // The support Fragment's onAttach(Context) also calls onAttach(Activity) when an activity
        // hosts it. This override therefore rechecks only the parent fragment and otherwise keeps
        // the activity chosen there.
        if (getParentFragment() instanceof NewSelectGradeInterface) {
            mSelectGradeInterface = (NewSelectGradeInterface) getParentFragment();
        }
    }

    @Override
    public void onSelectBook(Book book) {
        currBook = book;

        // Enabled only while both a book and a grade are set, so commit cannot be tapped with half
        // a selection.
        commitTv.setEnabled(currBook == null || currGrade == null ? false : true);
        // Hands the current book to the adapter after the stored value changes.
        mBookAdapter.setmBook(currBook);
    }

    @Override
    public void onSelectGrade(GradeItem gradeItem) {
        currGrade = gradeItem;

        commitTv.setEnabled(currBook == null || currGrade == null ? false : true);
        mGradeAdapter.setGrade(gradeItem);
    }

    /**
     * @param keyCode 获取返回键
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back key is consumed and closes through dismiss(false), which sends the defaults
        // because okCheck is still false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss(false);
            return true;
        }
        return false;
    }

    /**
     * Receives the final grade and book; implemented by the parent fragment or the host activity.
     */
    public interface NewSelectGradeInterface {
        void onSelect(GradeItem gradeItem, Book mBook);
    }
}
