/*
 * Signs an employee in with a mobile number and passes them on to activation. onCreate sends an
 * already logged-in session straight to MainActivity. Otherwise it wires the views, builds the
 * progress dialog and fills in the mobile number stored in the session. signInButton resets the
 * shared cancel flag, runs attemptLogin to validate, and then enqueues the login request. The
 * callback rejects error replies and replies without employee data, and stops banned employees.
 * Every other reply opens ActivationActivity with the employee id. The keyboard's action key runs
 * validation only, not the request.
 */
package com.valtezo.elsoltana.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdsmdg.tastytoast.TastyToast;
import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.model.LoginResonse;
import com.valtezo.elsoltana.rest.ApiClient;
import com.valtezo.elsoltana.rest.ApiInterface;
import com.valtezo.elsoltana.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private static final int REQUEST_READ_CONTACTS = 0;
    Toolbar toolbar;
    private EditText mEmailView;
    Button mEmailSignInButton,btnSimple;
    /**
     * Written by attemptLogin only when validation fails; signInButton must reset it before each
     * attempt.
     */
    boolean cancel = false;
    ApiInterface apiService;
    ProgressDialog progress;
    private SessionManager session;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Session manager
        session = new SessionManager(getApplicationContext());
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);

        // finish() does not end onCreate, so init and the dialog setup below still run before the
        // activity closes.
        if (session.isLoggedIn()){
            Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent1);
            finish();
        }
        init();
        progress = new ProgressDialog(LoginActivity.this);
        progress.setTitle(getResources().getString(R.string.loading));
        progress.setMessage(getResources().getString(R.string.loadsms));
        // The field is prefilled with the mobile number kept in the session, so a returning user
        // need not type it again.
        mEmailView.setText(session.getMobile());

    }

    public void  init(){
        btnSimple=(Button)findViewById(R.id.signupButton);
        mEmailView = (EditText) findViewById(R.id.emailEditText);
        mEmailSignInButton = (Button) findViewById(R.id.signinButton);
        mEmailView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL is the id the framework passes for the Enter key. This path runs
                // validation and shows any error, but it never sends the login request.
                if (id == R.id.emailEditText || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

    }

    public  void forgetPassword(View v){
        Intent intent=new Intent(getApplicationContext(),ForgetPasswordActivity.class);
        startActivity(intent);
    }


    public void signUpButton(View view) {
        Intent intent=new Intent(getApplicationContext(),SignUpActivity.class);
        startActivity(intent);
    }

    public void ClearFocus(View view) {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null :
                        getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void signInButton(View view) {



        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null :
                        getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        // attemptLogin sets cancel only to true, never back to false, so without this reset one
        // empty attempt would block every later sign-in.
        cancel = false;
        attemptLogin();
        if (!cancel){
            progress.show();
            // The request carries only the mobile text, with no password.
            Call<LoginResonse> call=apiService.sendEmplogin(mEmailView.getText().toString());
            call.enqueue(new Callback<LoginResonse>() {
                @Override
                public void onResponse(Call<LoginResonse> call, Response<LoginResonse> response) {
                    LoginResonse empD=response.body();
                    if (empD!=null){
                        // An error flag and a missing employee record lead to the same generic
                        // failure toast.
                        if (empD.getError() || empD.getEmployeData()==null) {
                            Toast.makeText(LoginActivity.this.getApplication(), "خطأ في بيانات التسجيل", Toast.LENGTH_LONG).show();
                        } else
                            if (empD.getEmployeData().getEmp_ban().equals("0")){
                                Toast.makeText(LoginActivity.this.getApplicationContext(), "تم ايقافك من قبل الادارة  بسبب مخالفة",Toast.LENGTH_SHORT).show();
                                progress.dismiss();
                                return;
                            } else {
                            // The employee id goes to ActivationActivity under the key "userid".
                            // This activity stays open underneath it.
                            Intent intent=new Intent(LoginActivity.this,ActivationActivity.class);
                            intent.putExtra("userid",empD.getEmployeData().getEmp_id());
                            startActivity(intent);
                        }
                    }else {
                        Toast.makeText(LoginActivity.this.getApplication(), "خطأ في بيانات التسجيل", Toast.LENGTH_LONG).show();
                    }
                    // Dismisses the dialog for every path that does not return early, including
                    // both failure toasts.
                    progress.dismiss();
                }

                @Override
                public void onFailure(Call<LoginResonse> call, Throwable t) {
                    TastyToast.makeText(LoginActivity.this.getApplicationContext(),"لايوجد اتصال بالانترنت", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    progress.dismiss();
                }
            });
        }

    }

    /**
     * Clears the previous error, then marks an empty mobile with an error, focuses the field and
     * sets cancel to true. A non-empty value leaves cancel as the caller set it.
     */
    private void attemptLogin() {

        // Reset errors.
        mEmailView.setError(null);

        // Store values at the time of the login attempt.
        String mobile = mEmailView.getText().toString();

        View focusView = null;

        // Check for a valid mobile.
        if (TextUtils.isEmpty(mobile)) {
            mEmailView.setError(getResources().getString(R.string.field_requird));
            focusView = mEmailView;
            cancel = true;
        }

        if (focusView != null) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        }
    }

    /**
     * Accepts strings longer than three characters: "abcd" (length 4) passes and "abc" (length 3)
     * fails.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 3;
    }

}
