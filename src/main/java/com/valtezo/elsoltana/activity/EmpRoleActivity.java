/*
 * Shows the employee rules text on a full-screen page. onCreate takes the text from the question
 * data already held by SessionManager, not from the network. getAllQuestion can fetch the same
 * kind of data from the server with apiService. It then fills the same TextView from getInf()
 * rather than from getUserRule().
 */
package com.valtezo.elsoltana.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;

import com.sdsmdg.tastytoast.TastyToast;
import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.model.Inf;
import com.valtezo.elsoltana.model.QuestionRespons;
import com.valtezo.elsoltana.rest.ApiClient;
import com.valtezo.elsoltana.rest.ApiInterface;
import com.valtezo.elsoltana.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpRoleActivity extends AppCompatActivity {
    TextView ruleEmp;
    ApiInterface apiService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_role);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The Retrofit service is built here because this class extends AppCompatActivity directly
        // and has no inherited apiService.
        apiService= ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        ruleEmp= (TextView) findViewById(R.id.ruleEmp);
        SessionManager session=new SessionManager(getApplicationContext());
        // The rules come from the question data stored by the splash; without them the text stays
        // empty.
        Inf userRule = session.getQuestionResponse().getUserRule();
        if (userRule != null) {
            ruleEmp.setText(userRule.getAboutus());
        }
    }
    /**
     * Replaces the text in ruleEmp with the aboutus value of the fetched Inf. A failed call shows
     * a connection toast and leaves the text as it was.
     */
    public void  getAllQuestion(){

        Call<QuestionRespons> call= apiService.getQues();
        call.enqueue(new Callback<QuestionRespons>() {
            @Override
            public void onResponse(Call<QuestionRespons> call, Response<QuestionRespons> response) {
                QuestionRespons questionRespons=response.body();
                ruleEmp.setText(questionRespons.getInf().getAboutus());
            }
            @Override
            public void onFailure(Call<QuestionRespons> call, Throwable t) {
                TastyToast.makeText(EmpRoleActivity.this.getApplicationContext(),"لايوجد اتصال بالانترنت", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            }
        });
    }
}
