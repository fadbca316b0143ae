/*
 * Lets the user write a message and send it to the server as a contact request. The activity adds
 * its layout into the inherited frame and keeps the message field. SaveData first calls
 * Validation, which sets the shared cancel flag. Only when that flag is false does it show the
 * inherited progress dialog and enqueue the request through the inherited apiService. The callback
 * then reports the server's reply with a toast.
 */
package com.valtezo.elsoltana.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sdsmdg.tastytoast.TastyToast;
import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.model.BaseResonse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsActivity extends BaseActivity {
    EditText MassageDes;
    /**
     * Set by Validation(); true means the last validation found the message empty and the send
     * must be skipped.
     */
    boolean cancel = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into the inherited frameLayout at index 0, so it sits under any views
        // the base activity already placed there.
        View contentView = inflater.inflate(R.layout.activity_contact_us, null, false);
        frameLayout.addView(contentView, 0);
        initData();
    }
    public void initData(){
        MassageDes= (EditText) findViewById(R.id.MassageDes);
    }

    /**
     * Validation must run first, because the send depends on the cancel flag it sets.
     */
    public void SaveData(View view){
        Validation();
        String MassageDesS=MassageDes.getText().toString();
        if (!cancel) {
            progress.show();
            // The first argument is a fixed literal, so every message goes out under the same
            // subject text; only the body comes from the field.
            Call<BaseResonse> call = apiService.SendContact("مساعده",MassageDesS);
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
                    // A reply with the error flag shows the server's own message; any other reply
                    // is treated as sent and the field is cleared for a new message.
                    if(resonse.getError()){
                        Toast.makeText(getApplicationContext(), resonse.getMessage() ,Toast.LENGTH_LONG).show();
                    }else if(!resonse.getError()){
                        Toast.makeText(getApplicationContext(), "تم ارسال الرسالة بنجاح" ,Toast.LENGTH_LONG).show();
                        MassageDes.setText("");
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

    /**
     * Sets cancel on both paths: true for an empty field, false otherwise. For example, a failed
     * attempt followed by typing "hi" resets it to false, so an earlier failure does not block
     * later sends.
     */
    private void Validation() {

        // Store values at the time of the attempt.
        String MassageDesS =MassageDes.getText().toString();
        View focusView = null;

        if (TextUtils.isEmpty(MassageDesS)) {
            MassageDes.setError(getResources().getString(R.string.field_requird));
            focusView = MassageDes;
            cancel = true;
        }

        if (focusView != null) {
            // There was an error; focus the form field with the error.
            focusView.requestFocus();
        }

        if (focusView == null) {
            cancel = false;
        }
    }
}
