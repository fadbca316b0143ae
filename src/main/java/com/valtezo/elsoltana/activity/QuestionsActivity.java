/*
 * Shows the questions held in the session's stored question response as a vertical list, inside
 * the frame provided by BaseActivity.
 */
package com.valtezo.elsoltana.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.adpter.QuestionsAdapter;

public class QuestionsActivity extends BaseActivity {
    RecyclerView QuestionListRc;
    QuestionsAdapter questionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = inflater.inflate(R.layout.activity_questions, null, false);
        frameLayout.addView(contentView, 0);
        QuestionListRc = (RecyclerView) findViewById(R.id.QuestionListRc);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        QuestionListRc.setLayoutManager(llm);
        // The list is taken from the session once, at creation, and nothing is fetched here. The
        // screen therefore shows whatever response was stored before it opened.
        questionsAdapter = new QuestionsAdapter(this, session.getQuestionResponse().getQuestion());
        QuestionListRc.setAdapter(questionsAdapter);
    }


}
