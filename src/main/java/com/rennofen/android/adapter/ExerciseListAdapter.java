/*
 * Shows a paged list of homework sections, one row per HomeworkEntity, each with a section label,
 * a name and exactly one of three action buttons chosen from the entity's homeworkStatus.
 * onCreateHolder inflates the row and onBindHolder fills it through the holder's setData. Every
 * button click is reported as the row position to the listener given through setItemClickListener,
 * not to the one passed to the constructor.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.base.IRecyclerAdapter;
import com.rennofen.android.entity.HomeworkEntity;
import com.rennofen.android.widget.refreshview.LoadRecyclerViewAdapter;

public class ExerciseListAdapter extends LoadRecyclerViewAdapter<HomeworkEntity, ExerciseListAdapter.ExerciseViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Receives clicks from all three row buttons and is read at click time, so replacing it also
     * affects rows already bound.
     */
    private OnItemClickListener itemClickListener;

    public ExerciseListAdapter(IRecyclerAdapter.OnItemCLickListener listener) {
        super(listener);
    }

    @Override
    public ExerciseViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        // The inflater is created from the first parent's context and reused for every later row.
        if (layoutInflater == null) {
            context = parent.getContext();
            layoutInflater = LayoutInflater.from(context);
        }
        View view = layoutInflater.inflate(R.layout.item_exercise, parent, false);

        return new ExerciseViewHolder(view);
    }

    @Override
    public void onBindHolder(ExerciseViewHolder holder, final int position) {

        // setData leaves only one button visible, so the three listeners below can share one
        // callback; it gets only the position, and which action is meant follows from that item's
        // status.
        holder.setData(getItem(position));

        holder.tv_viewResolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(position);
            }
        });

        holder.tv_doExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(position);
            }
        });



        holder.tv_continueExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(position);
            }
        });

    }

    /**
     * Holds the five text views of one row, looked up once when the row view is inflated.
     */
    static class ExerciseViewHolder extends RecyclerView.ViewHolder {

        TextView tv_chapter, tv_sectionName, tv_viewResolution, tv_doExercise, tv_continueExercise;

        public ExerciseViewHolder(View view) {
            super(view);

            tv_chapter = (TextView) view.findViewById(R.id.tv_exercise_chapter);
            tv_sectionName = (TextView) view.findViewById(R.id.tv_sectionname);
            tv_viewResolution = (TextView) view.findViewById(R.id.tv_view_resolution);
            tv_doExercise = (TextView) view.findViewById(R.id.tv_do_exercise);
            tv_continueExercise = (TextView) view.findViewById(R.id.tv_continue_exercise);

        }

        private void setData(HomeworkEntity entity) {

            // The label wraps showOrder in the 第…节 pattern, e.g. showOrder 4 gives 第4节.
            tv_chapter.setText("第" + entity.showOrder + "节");

            // A null name leaves whatever text the recycled row view showed before.
            if (entity.sectionName != null) {
                tv_sectionName.setText(entity.sectionName);
            }

            // A null status shows only the do-exercise button.
            if (entity.homeworkStatus == null) {
                tv_continueExercise.setVisibility(View.GONE);
                tv_viewResolution.setVisibility(View.GONE);
                tv_doExercise.setVisibility(View.VISIBLE);
            } else {

                // Status 3 shows only view-resolution, 1 or 2 shows only continue, and any other
                // value falls back to do-exercise, so exactly one button is visible in every case.
                if ((Integer) entity.homeworkStatus == 3) {
                    tv_doExercise.setVisibility(View.GONE);
                    tv_continueExercise.setVisibility(View.GONE);
                    tv_viewResolution.setVisibility(View.VISIBLE);

                } else if ((Integer) entity.homeworkStatus == 2 || (Integer) entity.homeworkStatus == 1) {
                    tv_viewResolution.setVisibility(View.GONE);
                    tv_doExercise.setVisibility(View.GONE);
                    tv_continueExercise.setVisibility(View.VISIBLE);
                } else {
                    tv_continueExercise.setVisibility(View.GONE);
                    tv_viewResolution.setVisibility(View.GONE);
                    tv_doExercise.setVisibility(View.VISIBLE);

                }

            }

        }

    }


    public interface OnItemClickListener {
        /**
         * The position is the one captured when the row was bound.
         */
        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
