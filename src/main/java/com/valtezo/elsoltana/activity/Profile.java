/*
 * Lets a logged-in employee view and edit their profile. init wires the form fields and spinners,
 * initData fills them from the inherited employeData, and SaveOnService validates the form and
 * sends it in one update call. Latitude and longitude are kept as strings in lat and lng; they
 * start from employeData and are replaced by the location picker result. A picture chosen in the
 * album picker is compressed and held as Base64 in encoded64 until the next save. Only a
 * successful server reply makes saveData copy the form into employeData and store it in the
 * session.
 */
package com.valtezo.elsoltana.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.define.Define;
import com.sdsmdg.tastytoast.TastyToast;
import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.model.BaseResonse;
import com.valtezo.elsoltana.utils.Const;
import com.valtezo.elsoltana.utils.LocationPickerActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Profile extends BaseActivity {
    EditText userNameET;
    ImageView ProFileImage;
    EditText phoneET;
    EditText provider_location;
    TextView TVDelriveryPrice;
    EditText orders_number;
    Spinner citySpinner;
    Spinner deleveryTypeSpinner;
    /**
     * Filled from the album picker result; only the first entry is read.
     */
    public ArrayList<String> path = new ArrayList<>();
    int PLACE_PICKER_REQUEST = 2003;
    /**
     * Shared between Validation, which sets it, and SaveOnService, which sends nothing while it is
     * true.
     */
    boolean cancel = false;
    /**
     * An empty string means no location is known. Validation rejects an empty lat or lng, and the
     * picker listeners pass coordinates only when they are non-empty.
     */
    String lat = "";
    String lng = "";
    /**
     * Base64 JPEG of a newly picked picture; empty means no new picture was chosen. The update
     * call sends it alongside the current picture URL either way.
     */
    String encoded64 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes in at index 0 of the frameLayout from BaseActivity, so it is drawn
        // behind any views already in that frame.
        View contentView = inflater.inflate(R.layout.activity_profile, null, false);
        frameLayout.addView(contentView, 0);
        toolbar.setTitle("حسابى");
        // init must run first because initData writes into the views and spinners that init looks
        // up.
        init();
        initData();

    }

    public void init() {
        ProFileImage = (ImageView) findViewById(R.id.ProFileImage);
        userNameET = (EditText) findViewById(R.id.userNameET);
        provider_location = (EditText) findViewById(R.id.provider_location);
        phoneET = (EditText) findViewById(R.id.phone_input);
        orders_number = (EditText) findViewById(R.id.orders_number);
        citySpinner = (Spinner) findViewById(R.id.city);
        deleveryTypeSpinner = (Spinner) findViewById(R.id.delevery_type);
        // Spinner positions follow Const.CityStringArrayStatic, while GetCityPosition and
        // GetCityId work on Const.CityArrayStatic. Both arrays must therefore keep the same order
        // and the same names.
        ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_cities, R.id.cityitemtv, Const.CityStringArrayStatic);
        citySpinner.setAdapter(adapterCity);
        // The position in this list is what is sent and stored as the delivery type: 0 for the
        // first entry up to 4 for the last.
        ArrayList<String> deleveryTypes = new ArrayList<>();
        deleveryTypes.add(" ساعه");
        deleveryTypes.add(" ساعتين");
        deleveryTypes.add(" ثلاث ساعات");
        deleveryTypes.add(" اربع ساعات");
        deleveryTypes.add("يوم");

        ArrayAdapter<String> adapterdeleveryType = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_cities, R.id.cityitemtv, deleveryTypes);
        deleveryTypeSpinner.setAdapter(adapterdeleveryType);
        userNameET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The action is handled only when its id is the field's own id or IME_NULL (Enter
                // on a hardware keyboard). It then runs Validation and consumes the event, without
                // saving.
                if (id == R.id.userNameET || id == EditorInfo.IME_NULL) {
                    Validation();
                    return true;
                }
                return false;
            }
        });


        // Gaining focus opens the location picker with request code 1, which is the code
        // onActivityResult checks. Known coordinates are passed as the picker's starting point.
        provider_location.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Intent i = new Intent(Profile.this, LocationPickerActivity.class);
                    if (!lat.equals("")) {
                        i.putExtra("latitude", Double.parseDouble(lat));
                    }
                    if (!lng.equals("")) {
                        i.putExtra("longitude", Double.parseDouble(lng));
                    }
                    startActivityForResult(i, 1);
                }

            }
        });

        // Clicking starts the same picker launch, passing both coordinates when lat is set.
        provider_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Profile.this, LocationPickerActivity.class);
                if (!lat.equals("")) {
                    i.putExtra("latitude", Double.parseDouble(lat));
                    i.putExtra("longitude", Double.parseDouble(lng));
                }
                startActivityForResult(i, 1);
            }
        });


        phoneET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == R.id.phone_input || id == EditorInfo.IME_NULL) {
                    Validation();
                    return true;
                }
                return false;
            }
        });
    }

    public void initData() {

        userNameET.setText(employeData.getEmp_name());
        phoneET.setText(employeData.getEmp_phone());
        // The field only displays the coordinates; the values that are validated and sent are kept
        // in lat and lng.
        provider_location.setText(" lat : " + employeData.getEmp_lat() + " lng : " + employeData.getEmp_lng());
        lat = employeData.getEmp_lat();
        lng = employeData.getEmp_lng();
        orders_number.setText(employeData.getEmp_minum_price());
        // The selection is posted so it runs after the current UI pass. GetCityPosition falls back
        // to position 0 when the stored city id is not found.
        citySpinner.post(new Runnable() {
            @Override
            public void run() {
                citySpinner.setSelection(GetCityPosition(employeData.getCity_id()));
            }
        });
        deleveryTypeSpinner.post(new Runnable() {
            @Override
            public void run() {
                // The stored delivery type is the spinner position as a string; for example "2"
                // selects the third entry.
                deleveryTypeSpinner.setSelection(Integer.parseInt(employeData.getEmp_type_delivery()));
            }
        });
        // Loads the stored picture name from the image server, cropped to 100x100, with the user
        // drawable shown until it arrives. DiskCacheStrategy.ALL caches both the source image and
        // the resized result.
        Glide.with(getApplicationContext())
                .load("http://images.example/app_service/" + employeData.getEmp_pic_url())
                .centerCrop()
                .placeholder(R.drawable.user)
                .override(100, 100)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(ProFileImage);

    }


    /**
     * Called only from a successful update reply; pic is the image path the server returned and
     * becomes the stored picture name. Form values are read again here, when the reply arrives,
     * and the city name is mapped back to its id before session.setEmpData persists everything.
     */
    public void saveData(String pic) {
        employeData.setEmp_name(userNameET.getText().toString());
        employeData.setEmp_phone(phoneET.getText().toString());
        employeData.setEmp_lat(lat);
        employeData.setEmp_lng(lng);
        employeData.setEmp_pic_url(pic);
        employeData.setEmp_minum_price(orders_number.getText().toString());
        employeData.setCity_id(GetCityId(citySpinner.getSelectedItem().toString()));
        employeData.setEmp_type_delivery("" + deleveryTypeSpinner.getSelectedItemPosition());
        session.setEmpData(employeData);
    }

    /**
     * Hides the soft keyboard; the View argument is not read.
     */
    public void ClearFocus(View view) {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() returns null when no view has focus, and then no token is passed.
        inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The progress dialog is shown only when a request is actually sent, and either callback
     * dismisses it.
     */
    public void SaveOnService(View view) {
        // cancel is reset before validation because Validation only sets it and never clears it,
        // except in its final branch.
        cancel = false;
        Validation();
        // The form is read after Validation, but these values are used only when cancel stayed
        // false.
        String phone = phoneET.getText().toString();
        String username = userNameET.getText().toString();
        String deleveryTypeS = "" + deleveryTypeSpinner.getSelectedItemPosition();
        String orders_numberString = orders_number.getText().toString();
        // GetCityId returns null when the selected name has no match in Const.CityArrayStatic.
        String citySpinnerString = GetCityId(citySpinner.getSelectedItem().toString());
        // The form has no delivery price, so the stored one is sent back unchanged.
        String DelriveryPriceS = employeData.getEmp_price_delivery();
        if (!cancel) {
            progress.show();
            // The new picture goes as encoded64 (empty when none was picked) together with the
            // current picture URL.
            Call<BaseResonse> call = apiService.UpdateEmpData(DelriveryPriceS, deleveryTypeS, username, phone, lat, lng, citySpinnerString, orders_numberString, employeData.getDeps_sum_id(), employeData.getEmp_id(), encoded64, employeData.getEmp_pic_url());
            call.enqueue(new Callback<BaseResonse>() {
                @Override
                public void onResponse(Call<BaseResonse> call, Response<BaseResonse> response) {
                    progress.dismiss();
                    BaseResonse resonse = response.body();
                    // response.body() is null for non-2xx responses.
                    if (resonse == null) {
                        TastyToast.makeText(getApplicationContext(), getString(R.string.server_error), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        return;
                    }
                    // On an error flag the server message is shown and nothing is saved locally.
                    if (resonse.getError()) {
                        Toast.makeText(getApplicationContext(), resonse.getMessage(), Toast.LENGTH_LONG).show();

                    } else if (!resonse.getError()) {

                        Toast.makeText(getApplicationContext(), "تم الحفظ بنجاح", Toast.LENGTH_LONG).show();
                        // The image path in the reply replaces the stored picture name.
                        saveData(resonse.getImagePath());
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
        // Request code 1 is the location picker, and missing extras default to 0. For example,
        // latitude 30.5 and longitude 31.2 become lat "30.5" and lng "31.2".
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            double latitude = data.getDoubleExtra("latitude", 0);
            Log.d("LATITUDE****", String.valueOf(latitude));
            double longitude = data.getDoubleExtra("longitude", 0);
            Log.d("LONGITUDE****", String.valueOf(longitude));
            lat = latitude + "";
            lng = longitude + "";
            provider_location.setText("lng  " + lng + "lat " + lat);
        }
        // Request code 11 matches setRequestCode in ChangeProfileImage. Only the first path is
        // used, because the picker is limited to one image.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // get a list of image paths
            path = data.getStringArrayListExtra(Define.INTENT_PATH);

            Bitmap bitmap = BitmapFactory.decodeFile(path.get(0));
            // A file that is no image decodes to null and is not taken.
            if (bitmap == null) {
                Toast.makeText(getApplicationContext(), "الرجاء ادخال صورة ", Toast.LENGTH_LONG).show();
                return;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // JPEG quality 50 keeps the upload small; the Base64 of these bytes is what
            // SaveOnService sends.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            encoded64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            encoded64 = encoded64.replaceAll("\\/", "/");
            // Base64.DEFAULT wraps its output into lines of at most 76 characters, so the newlines
            // are removed to give one continuous string.
            encoded64 = encoded64.replaceAll("\\n", "");
            // The string is decoded back for the preview, so the image shown is the compressed
            // JPEG that will be uploaded.
            byte[] decodedString = Base64.decode(encoded64, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            ProFileImage.setImageBitmap(decodedByte);

        }

    }


    /**
     * Validates the profile form and sets cancel. Later checks overwrite focusView, so the last
     * failing field gets focus.
     */
    private void Validation() {
        String phone = phoneET.getText().toString();
        String username = userNameET.getText().toString();
        String orders_numberString = orders_number.getText().toString();
        View focusView = null;
        // Only lat and lng are checked here; the text shown in provider_location plays no part.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            provider_location.setError(getResources().getString(R.string.field_requird));
            focusView = provider_location;
            cancel = true;
        }
        if (TextUtils.isEmpty(orders_numberString)) {
            orders_number.setError(getResources().getString(R.string.field_requird));
            focusView = orders_number;
            cancel = true;
        }
        // parseDouble takes decimals and large values; it throws only on non-numeric text.
        if (!TextUtils.isEmpty(orders_numberString) && Double.parseDouble(orders_numberString) == 0) {
            orders_number.setError("لايمكن ان يكون بصفر ");
            focusView = orders_number;
            cancel = true;
        }

        if (TextUtils.isEmpty(username)) {
            userNameET.setError(getResources().getString(R.string.field_requird));
            focusView = userNameET;
            cancel = true;
        }



        if (focusView != null) {
            // Focus the last field that failed validation.
            focusView.requestFocus();
        }
        // The picture check runs after focus handling and fails only when no new picture was
        // picked and no stored picture exists. Otherwise cancel is cleared only when no field
        // failed, so a true left from an earlier call does not block a valid form.
        if (encoded64.isEmpty() && employeData.getEmp_pic_url().isEmpty()) {
            Toast.makeText(getApplicationContext(), "الرجاء ادخال صورة ", Toast.LENGTH_LONG).show();
            cancel = true;
        } else if (focusView == null) {
            cancel = false;
        }
    }

    private boolean isPhoneValid(String phone) {

        return phone.length() > 2;
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }


    /**
     * Linear scan by name: the last matching entry's city id is returned, or null when no name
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
     * Returns the index of the last entry whose id equals cityId, or 0 when none does, so an
     * unknown id selects the first city.
     */
    public int GetCityPosition(String cityId) {
        int selectedPosition = 0;
        for (int i = 0; i < Const.CityArrayStatic.length; i++) {
            if (Const.CityArrayStatic[i].getCity_id().equals(cityId)) {
                selectedPosition = i;
            }
        }
        return selectedPosition;
    }


    /**
     * Opens the album picker for a single image, with the camera allowed, and it closes itself
     * once that image is picked. Request code 11 routes the result to the image branch of
     * onActivityResult.
     */
    public void ChangeProfileImage(View view) {
        FishBun.with(this)
                .setAlbumThumnaliSize(50)
                .setActionBarColor(Color.BLACK, Color.BLUE)
                .setActionBarColor(Color.BLACK)
                .setPickerCount(1)
                .setPickerSpanCount(1)
                .setRequestCode(11)
                .setCamera(true)
                .textOnImagesSelectionLimitReached("Limit Reached!")
                .textOnNothingSelected("Nothing Selected")
                .setButtonInAlbumActiviy(true)
                .setReachLimitAutomaticClose(true)
                .startAlbum();

    }


}
