/*
 * Verifies an account activation code. The PIN the user enters is sent to the server together with
 * the user id from the launching intent. If the reply is not an error, the session is marked
 * logged in, the returned employee data is saved, and the main screen replaces this one. Finishing
 * the PIN submits it at once, so forgetpassword is reached from the PIN listener with a null view.
 * Failures only show a toast, and the user stays here to try again.
 */
package com.valtezo.elsoltana.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dpizarro.pinview.library.PinView;
import com.sdsmdg.tastytoast.TastyToast;
import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.model.BaseResonse;
import com.valtezo.elsoltana.rest.ApiClient;
import com.valtezo.elsoltana.rest.ApiInterface;
import com.valtezo.elsoltana.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class ActivationActivity extends AppCompatActivity {

    /**
     * Holds the latest complete PIN and stays empty until the PIN view first completes.
     */
    String code = "";
    ApiInterface apiService;
    ProgressDialog progress;

    PinView pinView;
    /**
     * Read from the "userid" extra and sent as the second argument of the activation call.
     */
    String id;

    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_code);


        apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        progress=new ProgressDialog(this);
        progress.setTitle(getResources().getString(R.string.loading));
        progress.setMessage(getResources().getString(R.string.loadsms));


        pinView=(PinView)findViewById(R.id.pinView);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        id = getIntent().getStringExtra("userid");

        session = new SessionManager(getApplicationContext());




        // Fires once every PIN box is filled, storing the digits and submitting them without a
        // separate confirm step.
        pinView.setOnCompleteListener(new PinView.OnCompleteListener() {
            @Override
            public void onComplete(boolean completed, String pinResults) {
                code = pinResults;
                forgetpassword(null);
            }
        });
    }






    /**
     * Layout click handler that hides the soft keyboard from the view that currently has focus.
     */
    public void ClearFocus(View view) {

        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Starts LoginActivity without finishing this one, so Back returns here.
     */
    public void Login(View v) {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
    }


    /**
     * Never reads the view argument, so the PIN listener can call it with null.
     */
    public void forgetpassword(View v) {

        {

            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // Sends code and id as they are when the call is enqueued; the callbacks run later on
            // the main thread.
            Call<BaseResonse> call = apiService.activationCode(code,id);
            progress.show();

            call.enqueue(new Callback<BaseResonse>() {
                @Override
                public void onResponse(Call<BaseResonse> call, Response<BaseResonse> response) {
                    progress.dismiss();
                    BaseResonse resonse = response.body();
                    // An HTTP error status leaves no body to read.
                    if (resonse == null) {
                        TastyToast.makeText(getApplicationContext(), getString(R.string.server_error), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        return;
                    }

                    // Chooses the path from the server's error flag, and both branches show the
                    // server's message.
                    if (resonse.getError()) {
                        Toast.makeText(getApplicationContext(), resonse.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        if (!resonse.getError()) {

                            Toast.makeText(getApplicationContext(), resonse.getMessage(), Toast.LENGTH_LONG).show();


                            // Saves login state and employee data before MainActivity starts so it
                            // can read them from the session; finish takes this screen off the
                            // back stack.
                            session.setLogin(true);
                            session.setEmpData(resonse.getEmployeData());

                            Intent intent = new Intent(ActivationActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResonse> call, Throwable t) {
                    // Shows a fixed error toast when no reply arrives at all, since there is no
                    // server message to show.
                    progress.dismiss();
                    TastyToast.makeText(getApplicationContext(), "لايوجد اتصال بالانترنت", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            });


        }
    }
}
