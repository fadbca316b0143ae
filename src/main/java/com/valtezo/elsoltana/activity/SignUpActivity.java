/*
 * Registers a new employee by phone number. SiguUp hides the keyboard and runs Validation; when
 * the terms box is ticked and the phone is long enough, it sends registrationEmp. A successful
 * reply opens ActivationActivity with the returned employee id and finishes this screen. An error
 * flag, an empty body or a network failure only shows a toast. Unlike Profile, this screen sets
 * its own content view and builds its own session, API service and progress dialog in init.
 */
package com.valtezo.elsoltana.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdsmdg.tastytoast.TastyToast;
import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.model.BaseResonse;
import com.valtezo.elsoltana.rest.ApiClient;
import com.valtezo.elsoltana.rest.ApiInterface;
import com.valtezo.elsoltana.utils.Const;
import com.valtezo.elsoltana.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity {
    EditText phoneET;
    private SessionManager session;
    int PLACE_PICKER_REQUEST = 2003;
    /**
     * Written by Validation and reset by SiguUp before each check; true stops the registration
     * request.
     */
    boolean cancel = false;
    /**
     * Shown while the registration request is in flight and dismissed in both callbacks.
     */
    ProgressDialog progress;
    ApiInterface apiService;
    CheckBox license_confirmation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        init();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Focus is moved to the main layout so that no input field holds focus when the screen
        // opens.
        findViewById(R.id.mainLayout).requestFocus();

    }

    /**
     * Opens login without finishing this screen, so going back returns here.
     */
    public void Login(View v) {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
    }

    public void init() {
        session = new SessionManager(getApplicationContext());
        phoneET = (EditText) findViewById(R.id.phone_input);
        license_confirmation = (CheckBox) findViewById(R.id.license_confirmation);


        // The Retrofit service is created from a client built with the application context.
        apiService =
                ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        progress = new ProgressDialog(this);
        progress.setTitle(getResources().getString(R.string.loading));
        progress.setMessage(getResources().getString(R.string.loadsms));
        ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_cities, R.id.cityitemtv, Const.CityStringArrayStatic);

        phoneET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Enter on a hardware keyboard, or the field's own action id, runs Validation
                // only; it does not submit the form.
                if (id == R.id.phone_input || id == EditorInfo.IME_NULL) {
                    Validation();
                    return true;
                }
                return false;
            }
        });

    }

    public void SiguUp(View view) {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() returns null when no view has focus, and then no token is passed.
        inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // cancel is reset here because Validation sets it to true on failures.
        cancel = false;
        Validation();
        String phone = phoneET.getText().toString();

        // A request is sent only when Validation left cancel false.
        if (!cancel) {
            progress.show();
            Call<BaseResonse> call = apiService.registrationEmp(phone);
            call.enqueue(new Callback<BaseResonse>() {
                @Override
                public void onResponse(Call<BaseResonse> call, Response<BaseResonse> response) {
                    progress.dismiss();
                    BaseResonse resonse = response.body();
                    // The body is null for non-2xx responses.
                    if (resonse == null) {
                        TastyToast.makeText(getApplicationContext(), getString(R.string.server_error), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        return;
                    }
                    if (resonse.getError()) {
                        Toast.makeText(getApplicationContext(), resonse.getMessage(), Toast.LENGTH_LONG).show();

                    } else if (!resonse.getError()) {

                        Toast.makeText(getApplicationContext(), "تم التسجيل بنجاح", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SignUpActivity.this, ActivationActivity.class);
                        // The employee id from the reply is passed as userid to the activation
                        // screen. finish then removes sign-up from the back stack.
                        intent.putExtra("userid", resonse.getEmp_id());
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<BaseResonse> call, Throwable t) {
                    progress.dismiss();
                    TastyToast.makeText(getApplicationContext(), "لايوجد اتصال بالانترنت", TastyToast.LENGTH_LONG, TastyToast.ERROR);

                }
            });

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coordinates from a place-picker result are only logged; nothing is stored.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                double latitude = data.getDoubleExtra("latitude", 0);
                Log.d("LATITUDE****", String.valueOf(latitude));
                double longitude = data.getDoubleExtra("longitude", 0);
                Log.d("LONGITUDE****", String.valueOf(longitude));
            }
        }
    }

    public void ClearFocus(View view) {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void Validation() {
        String phone = phoneET.getText().toString();
        Boolean licenseconfirmation = license_confirmation.isChecked();

        View focusView = null;
        // Each failed check overwrites focusView, so when both checks fail the phone field gets
        // focus rather than the checkbox.
        if (!licenseconfirmation) {
            Toast.makeText(getApplicationContext(), "يجب الموافقة علي الشروط ", Toast.LENGTH_LONG).show();
            license_confirmation.setError(getResources().getString(R.string.field_requird));
            focusView = license_confirmation;
            cancel = true;
        }

        if (TextUtils.isEmpty(phone)) {
            phoneET.setError(getResources().getString(R.string.field_requird));
            focusView = phoneET;
            cancel = true;
        } else if (!isPhoneValid(phoneET.getText().toString())) {
            phoneET.setError(getResources().getString(R.string.phone_length_erro));
            focusView = phoneET;
            cancel = true;
        }


        if (focusView != null) {
            // Focus the last field that failed validation.
            focusView.requestFocus();
        } else if (focusView == null) {
            // Reached only when no check failed, which clears any true left over from a previous
            // call.
            cancel = false;
        }
    }

    /**
     * Same name-to-id lookup as in Profile: the last match wins, and null is returned when no name
     * matches.
     */
    public String GetCityId(String cityName) {
        String selectedCity = null;
        for (int i = 0; i < Const.CityArrayStatic.length; i++) {
            if (Const.CityArrayStatic[i].getCity_name().equals(cityName)) {
                selectedCity = Const.CityArrayStatic[i].getCity_id();
            }
        }
        return selectedCity;
    }

    /**
     * Length is the only rule here (more than 6 characters); the characters themselves are not
     * checked.
     */
    private boolean isPhoneValid(String phone) {

        return phone.length() > 6;
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    /**
     * Opens EmpRoleActivity on top of this screen without finishing it.
     */
    public void EmpRule(View view) {
        Intent intent = new Intent(this, EmpRoleActivity.class);
        startActivity(intent);
    }
}
