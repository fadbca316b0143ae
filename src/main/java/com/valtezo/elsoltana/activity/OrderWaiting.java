/*
 * Displays one delivery request, passed in the launching intent as a serialized RequestTransaction
 * under "requestTransaction", and lets staff accept, reject or complete it, call or chat with the
 * customer, and see the customer on a map. init fills every text view, and StatusString both
 * returns the status label and switches which panels are shown. The button handlers all go through
 * ChangeStatus, which posts the new status through apiService and, once the server applies it,
 * updates the shared requestTransaction and reruns init. The customer marker built in init is
 * placed on the map in onMapReady.
 */
package com.valtezo.elsoltana.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sdsmdg.tastytoast.TastyToast;
import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.model.BaseResonse;
import com.valtezo.elsoltana.model.RequestTransaction;
import com.valtezo.elsoltana.model.UserDetailsService;
import com.valtezo.elsoltana.utils.Const;

import retrofit2.Call;
import retrofit2.Callback;

public class OrderWaiting extends BaseActivity implements OnMapReadyCallback {
    Button RJBTN, ACBTN;
    /**
     * Set from the intent in init and read by every handler; ChangeStatus updates its status in
     * place.
     */
    RequestTransaction requestTransaction;
    TextView tVrequestDetails, RequestNumber, TVDervirlyType, NeededTimeTV, TVRequestStatus, TotalPrice, TimeRquirdTV, TVPhoneClicent, TVNameClicent, TVNote;
    LinearLayout ACCEPT_REJECT_LL, LLCustomerContact, TIMELL, LLMAP;
    GoogleMap m_map;
    MapFragment mapFragment;
    /**
     * Built in init only when the request has a latitude, together with CUSTOMER_LOCATION;
     * onMapReady skips the marker while this is still null.
     */
    MarkerOptions CUSTOMER_MARKER;
    CameraPosition CUSTOMER_LOCATION;
    /**
     * Inflates the order layout into the BaseActivity frame at index 0 before init, because init
     * looks up its views by id and would get null for any view not yet added.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressLint("InflateParams") View contentView = inflater.inflate(R.layout.activity_order_waiting, null, false);
        frameLayout.addView(contentView, 0);
        init();
    }
    /**
     * Sends COMPLETE_RQUEST; StatusString has no branch for that value, so after the refresh it
     * falls into its last case: the label is empty and only the contact row is hidden.
     */
    public void completeRequest(View v) {
        ChangeStatus(requestTransaction, "COMPLETE_RQUEST");
    }
    /**
     * Reads the request from the intent, fills the views and prepares the map; it runs once from
     * onCreate and again after each successful status change, so every step here, the permission
     * request included, repeats on a refresh.
     */
    public void init() {
        RJBTN = findViewById(R.id.RJBTN);
        ACBTN = findViewById(R.id.ACBTN);
        ACCEPT_REJECT_LL = findViewById(R.id.ACCEPT_REJECT_LL);
        TIMELL = findViewById(R.id.TIMELL);
        LLMAP = findViewById(R.id.LLMAP);
        LLCustomerContact = findViewById(R.id.LLCustomerContact);

        // getSerializableExtra gives null when the launcher left out the extra, and the text lines
        // below would then throw NullPointerException.
        requestTransaction = (RequestTransaction) getIntent().getSerializableExtra("requestTransaction");
        tVrequestDetails = findViewById(R.id.TVrequestDetails);
        RequestNumber = findViewById(R.id.RequestNumber);
        TVDervirlyType = findViewById(R.id.TVDervirlyType);
        TVRequestStatus = findViewById(R.id.TVRequestStatus);
        TimeRquirdTV = findViewById(R.id.TimeRquirdTV);
        TVNameClicent = findViewById(R.id.TVNameClicent);
        TotalPrice = findViewById(R.id.TotalPrice);
        TVPhoneClicent = findViewById(R.id.TVPhoneClicent);
        TVNote = findViewById(R.id.Note);
        TVNote.setText("اضافات : "+requestTransaction.getRequest_note());
        tVrequestDetails.setText(requestTransaction.getOrderDetailsAsString());
        // A payment type of "0" shows the on-receipt label and any other value shows the
        // on-delivery label; a null type throws here.
        if(requestTransaction.getRequest_payment_type().equals("0"))
            TVDervirlyType.setText("عند الاستلام");
        else
            TVDervirlyType.setText(" عند التوصيل");
        // The shown number is the id with "100" prefixed as text, so id 57 displays as 10057.
        RequestNumber.setText("100"+requestTransaction.getRequest_id());
        // This must run after the layouts and TVRequestStatus are looked up, since StatusString
        // changes their visibility as a side effect.
        TVRequestStatus.setText(StatusString(requestTransaction.getRequest_status()));
        TotalPrice.setText("اجمالي التكلفة  " + requestTransaction.getRequest_total_price() + "ريال");
        mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(OrderWaiting.this);


        TVPhoneClicent.setText(" لتاكيد الطلب اضغط علي الرقم  :"+requestTransaction.getUser_phone());
        TVNameClicent.setText("  اسم العميل  :"+requestTransaction.getUser_name());

        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // Coordinates are parsed only when the latitude is non-empty; a non-numeric latitude or
        // longitude would throw NumberFormatException here.
        if (!requestTransaction.getUser_lat().equals("")){
            LatLng latLng = new LatLng(Double.parseDouble(requestTransaction.getUser_lat()), Double.parseDouble(requestTransaction.getUser_lng()));
            // The camera target is zoom 15, north-up, tilted 45 degrees; flyTo animates to it once
            // the map is ready.
            CUSTOMER_LOCATION = CameraPosition.builder().target(latLng).zoom(15).bearing(0).tilt(45).build();
            CUSTOMER_MARKER = new MarkerOptions().position(latLng);

        }
        // Asks for CALL_PHONE with request code 100, and issues the request again on every init.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 100);

    }

    /**
     * Maps a status code to its Arabic label and, as a side effect, shows the accept/reject row
     * only for PENDING_REQUEST, the contact row only for ACCEPT_RQUEST, and hides the map only
     * while pending. Any other non-null code returns an empty label and hides only the contact
     * row, leaving the other panels as they were; a null code throws at the first equals.
     */
    public String StatusString(String s) {
        if (s.equals("PENDING_REQUEST")) {
            ACCEPT_REJECT_LL.setVisibility(View.VISIBLE);
            LLMAP.setVisibility(View.GONE);
            TVRequestStatus.setVisibility(View.VISIBLE);
            TIMELL.setVisibility(View.GONE);
            LLCustomerContact.setVisibility(View.GONE);
            return "بانتظار الموافقة";
        } else if (s.equals("ACCEPT_RQUEST")) {

            ACCEPT_REJECT_LL.setVisibility(View.GONE);
            LLMAP.setVisibility(View.VISIBLE);
            TVRequestStatus.setVisibility(View.VISIBLE);
            TIMELL.setVisibility(View.GONE);
            LLCustomerContact.setVisibility(View.VISIBLE);
            return "تمت الموافقة";
        } else if (s.equals("REJECT_RQUEST")) {
            ACCEPT_REJECT_LL.setVisibility(View.GONE);
            LLMAP.setVisibility(View.VISIBLE);
            TVRequestStatus.setVisibility(View.VISIBLE);
            TIMELL.setVisibility(View.GONE);
            LLCustomerContact.setVisibility(View.GONE);
            return "تم الرفض";
        } else if (s.equals("CANCEL_REQUEST")) {
            ACCEPT_REJECT_LL.setVisibility(View.GONE);
            LLMAP.setVisibility(View.VISIBLE);
            TVRequestStatus.setVisibility(View.VISIBLE);
            TIMELL.setVisibility(View.GONE);
            LLCustomerContact.setVisibility(View.GONE);
            return "تم الغاء الطلب";
        } else {
            LLCustomerContact.setVisibility(View.GONE);
            return "";
        }
    }
    public void AcceptRequest(View view) {
        ChangeStatus(requestTransaction, "ACCEPT_RQUEST");

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call; any
     * exception, such as no app to handle the intent, is ignored without a message.
     */
    public void OpenCaller(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + requestTransaction.getUser_phone()));
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Builds the chat participants from the logged-in employee and this request's customer, adds
     * the customer's picture and the request id, and hands them to ChatActivity under the "data"
     * extra.
     */
    public void OpenChat(View view) {
        UserDetailsService user = new UserDetailsService();
        // Both ids go through Const.removeCharacters before use as chat participants, so
        // ChatActivity receives them in that form.
        user.meId = Const.removeCharacters(session.getEmpData().getEmp_id());
        user.chatWith = Const.removeCharacters(requestTransaction.getUser_id());
        user.pic = requestTransaction.getUser_pic_url();
        user.RequestID = requestTransaction.getRequest_id();
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("data", user);
        startActivity(intent);
    }

    public void RejectRequest(View view) {
        ChangeStatus(requestTransaction, "REJECT_RQUEST");
    }

    /**
     * Shows the progress dialog and sends the new status for this request; each callback path
     * dismisses it. Both parameters are final because the anonymous callback reads them later.
     */
    public void ChangeStatus(final RequestTransaction requestTransaction, final String Status) {
        progress.show();
        Call<BaseResonse> call = apiService.UpdateStatus(requestTransaction.getRequest_id(), Status);
        call.enqueue(new Callback<BaseResonse>() {
            @Override
            public void onResponse(Call<BaseResonse> call, retrofit2.Response<BaseResonse> response) {
                // onResponse runs for any HTTP code, errors included; the status changes here only
                // when the server applied it.
                if (response.body() == null || response.body().getError()) {
                    TastyToast.makeText(getApplicationContext(), getString(R.string.server_error), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    progress.dismiss();
                    return;
                }
                // The passed object is changed only after the server confirms, then init rebuilds
                // the views and the panel visibility.
                requestTransaction.setRequest_status(Status);
                init();
                Toast.makeText(getApplicationContext(), "تم تغير حالة الطلب بنجاح", Toast.LENGTH_SHORT).show();
                progress.dismiss();

            }

            @Override
            public void onFailure(Call<BaseResonse> call, Throwable t) {
                // onFailure covers transport errors such as no connection or an unreadable
                // response; the request's status is left unchanged.
                TastyToast.makeText(getApplicationContext(), "لايوجد اتصال بالانترنت", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                progress.dismiss();
            }
        });
    }

    /**
     * Keeps the map for flyTo and, if init built a marker, places it and moves the camera there;
     * without coordinates the map keeps its default view.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        m_map = googleMap;
        if (CUSTOMER_MARKER != null) {
            m_map.addMarker(CUSTOMER_MARKER);
            flyTo(CUSTOMER_LOCATION);
        }


    }
    /**
     * Animates the camera to the target over 100 ms with no completion callback; it needs m_map,
     * so it is only called from onMapReady.
     */
    private void flyTo(CameraPosition target) {
        m_map.animateCamera(CameraUpdateFactory.newCameraPosition(target), 100, null);
    }
}
