/*
 * Home screen of the app, built on BaseActivity's frame, toolbar, session and API service. On
 * creation it reads the current Firebase instance token and sends it to the server. Only after the
 * server accepts the token is it stored in the employee data kept in the session. The three view
 * handlers each open another screen: menu, Profile or OrdersList.
 */
package com.valtezo.elsoltana.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.model.BaseResonse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = inflater.inflate(R.layout.activity_main, null, false);
        frameLayout.addView(contentView, 0);
        toolbar.setTitle("طبخ السلطانة");

        // getToken returns null if Firebase has not generated a token yet; the value is sent to
        // the server unchanged either way.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer(refreshedToken);
    }


    public void Foods(View view){
        Intent intent=new Intent(this,menu.class);
        startActivity(intent);
    }
    public void MyAccount(View view){
        Intent intent=new Intent(this,Profile.class);
        startActivity(intent);
    }

    public void Request(View view){
        Intent intent =new Intent(this,OrdersList.class);
        startActivity(intent);
    }

    /**
     * refreshedToken is final so the anonymous callback can use it. The inherited employeData
     * object is updated and written back through session.setEmpData, which keeps the stored copy
     * in line with the server.
     */
    public void sendRegistrationToServer( final String refreshedToken) {
        Call<BaseResonse> call = apiService.ChangeFireBase(refreshedToken);
        call.enqueue(new Callback<BaseResonse>() {
            @Override
            public void onResponse(Call<BaseResonse> call, Response<BaseResonse> response) {
                BaseResonse resonse = response.body();
                // The token is saved to the session only after the server accepts it; an HTTP error
                // status leaves no body.
                if (resonse != null && !resonse.getError()) {
                    employeData.setEmp_firebase_token(refreshedToken);
                    session.setEmpData(employeData);
                }
            }

            @Override
            public void onFailure(Call<BaseResonse> call, Throwable t) {
                // A failed call only dismisses the inherited progress dialog; the token is not
                // saved and no message is shown.
                progress.dismiss();
            }
        });
    }
}
