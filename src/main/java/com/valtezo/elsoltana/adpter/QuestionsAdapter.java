/*
 * Binds a list of questions to RecyclerView rows, each inflated from question_item with the
 * question's title above its details. Rows are created in onCreateViewHolder, and onBindViewHolder
 * fills them by position from the list passed to the constructor.
 */
package com.valtezo.elsoltana.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.model.Question;

import java.util.List;

/**
 * Rows of the questions screen: each question's title above its details.
 */
public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.MyViewHolder> {
    private List<Question> questions;

    public QuestionsAdapter(Context context, List<Question> questionList) {
        // The caller's list is kept as it is, not copied. A null list fails at getItemCount, and
        // later changes show only after the adapter is notified.
        questions = questionList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position always lies within getItemCount, so get cannot go out of range while the
        // list is unchanged.
        Question question = questions.get(position);
        holder.title.setText(question.getQuestionsTilte());
        holder.details.setText(question.getQuestionsDetails());
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding a recycled row skips the
     * search.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, details;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.questionTitle);
            details = (TextView) view.findViewById(R.id.questionDetails);
        }
    }
}
