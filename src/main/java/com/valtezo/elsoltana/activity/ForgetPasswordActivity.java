/*
 * Lets a user ask the server to reset a password by entering an email address. The activity builds
 * its own Retrofit service and progress dialog, because it extends AppCompatActivity directly.
 * forgetpassword hides the keyboard and checks the field for empty input. It then enqueues the
 * request; the callback either shows the server's error message or returns to LoginActivity. Login
 * and ClearFocus are separate handlers: one opens the login screen, the other hides the soft
 * keyboard.
 */
package com.valtezo.elsoltana.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.sdsmdg.tastytoast.TastyToast;
import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.model.BaseResonse;
import com.valtezo.elsoltana.rest.ApiClient;
import com.valtezo.elsoltana.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordActivity extends AppCompatActivity {
    EditText emailEditText;
    ProgressDialog progress;
    ApiInterface apiService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        // Both callbacks dismiss this dialog, so it has to exist before any request is made.
        progress=new ProgressDialog(ForgetPasswordActivity.this);
        progress.setTitle(getResources().getString(R.string.loading));
        progress.setMessage(getResources().getString(R.string.loadsms));
        emailEditText= (EditText) findViewById(R.id.emailEditText);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }
    /**
     * Opens LoginActivity without finishing this one, so Back returns here.
     */
    public  void Login(View v){
        Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
        startActivity(intent);
    }
    public void ClearFocus(View view) {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);

        // When nothing has focus, a null token is passed rather than calling getWindowToken on a
        // null view.
        inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null :
                        getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the keyboard before validating, so the error marker on the field is not covered. An
     * empty email gets an inline error and focus, and no request is sent.
     */
    public void forgetpassword(View v){
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null :
                        getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        String email=emailEditText.getText().toString();
        if (TextUtils.isEmpty(email)) {
            emailEditText.setError(getResources().getString(R.string.field_requird));
            emailEditText.requestFocus();
        }else {
            // The email is sent exactly as typed; the only check before sending is that it is not
            // empty.
            Call<BaseResonse> call = apiService.forgetpassword(email);
            call.enqueue(new Callback<BaseResonse>() {
                @Override
                public void onResponse(Call<BaseResonse> call, Response<BaseResonse> response) {
                    progress.dismiss();
                    BaseResonse resonse= response.body();
                    // An HTTP error status leaves no body to read.
                    if (resonse == null) {
                        TastyToast.makeText(getApplicationContext(), getString(R.string.server_error), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        return;
                    }
                    // The error flag decides the outcome. On error the server's message is shown
                    // and the user stays on this screen to correct the address.
                    if(resonse.getError()){
                        Toast.makeText(getApplicationContext(), resonse.getMessage() ,Toast.LENGTH_LONG).show();
                    }else if(!resonse.getError()){
                        // On success the activity opens login and finishes itself, so Back from
                        // login does not come back to this form.
                        Intent intent1=new Intent(ForgetPasswordActivity.this,LoginActivity.class);
                        startActivity(intent1);
                        ForgetPasswordActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<BaseResonse> call, Throwable t) {

                    progress.dismiss();
                    TastyToast.makeText(getApplicationContext(),"لايوجد اتصال بالانترنت", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            });
        }
    }
}
