/*
 * Defines presenter calls that change gender, grade and textbook edition or fetch the edition
 * list. It also defines view callbacks that report each outcome, plus showPd and dimissPd.
 */
package com.rennofen.android.contract;

import android.content.Context;

import com.rennofen.android.base.BasePresenter;
import com.rennofen.android.base.BaseView;
import com.rennofen.android.entity.Book;

import java.util.ArrayList;

public class MemberContract {
    public interface Presenter extends BasePresenter {

        public void modifyGender(Context context,int genderId);

        public void modifyGrade(Context context,int gradeId);

        public void getTextBookVersion(Context context);

        void modifyTextBookVersion(Context context,int editionId);

    }

    public interface View extends BaseView {

        /**
         * Failures of gender, grade and edition changes carry an int code, while a failed
         * textbook-list fetch carries a text description.
         */
        void modifyGenderFailure(int code);

        void modifyGenderSuccess(String msg);

        void modifyGradeFailure(int code);

        void modifyGradeSuccess(String msg);

        void getTextBookSuccess(ArrayList<Book> mBooks);

        void getTextBookFailure(String desc);

        void modifyEditionVersionFailure(int code);
        void modifyEditionVersionSuccess();
        void showPd();

        void dimissPd();
    }
}
