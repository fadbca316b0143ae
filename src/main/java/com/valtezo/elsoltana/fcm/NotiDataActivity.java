/*
 * Forwards straight to OrdersList on creation and closes itself, showing no screen of its own.
 */
package com.valtezo.elsoltana.fcm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valtezo.elsoltana.activity.OrdersList;
import com.valtezo.elsoltana.rest.ApiInterface;

public class NotiDataActivity extends AppCompatActivity {

    NotificationData notificationData;
    ApiInterface apiService;
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent= new Intent(NotiDataActivity.this, OrdersList.class);
        startActivity(intent);
        // Finishing right after starting removes this activity from the back stack, so Back from
        // the orders list does not land here.
        finish();
    }
}
