/*
 * Lets a logged-in employee manage their meals: it lists them grouped by category, adds or edits
 * one through a single reusable dialog, deletes one after confirmation, and toggles the employee's
 * active status. The dialog is in add mode when EditMode is empty and in edit mode when it holds a
 * meal id. EditMale fills the dialog and sets that id, while AddNewMalesDialog clears it. Category
 * names and ids come from the static arrays in Const filled by the splash. A picked photo is
 * compressed and Base64-encoded into encoded64 for the next add or update. Each successful meal
 * change or status change goes through ClearField, which closes the dialog and reloads the list
 * from the server.
 */
package com.valtezo.elsoltana.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.define.Define;
import com.sdsmdg.tastytoast.TastyToast;
import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.adpter.MalesExpandableAdapter;
import com.valtezo.elsoltana.model.BaseResonse;
import com.valtezo.elsoltana.model.EmployeData;
import com.valtezo.elsoltana.model.Males;
import com.valtezo.elsoltana.model.MalesCats;
import com.valtezo.elsoltana.model.MalesCatsResponse;
import com.valtezo.elsoltana.utils.Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class menu extends BaseActivity {
    /**
     * Paths returned by the photo picker; only the first is used, since the picker allows one
     * image.
     */
    public ArrayList<String> path = new ArrayList<>();
    /**
     * Base64 text of the last picked photo, sent with add and update requests. It is set in
     * onActivityResult and cleared by EditMale.
     */
    String encoded64;
    EditText MaleName, MalePrice, fileName;
    Spinner MalesCates;
    Dialog dialog;
    Button AddEditBtn;
    RecyclerView recyclerViewMales;
    MalesExpandableAdapter malesExpandableAdapter;
    /**
     * Set to true by Validation when any field fails, and reset at the start of each submit.
     */
    boolean cancel = false;
    ArrayList<MalesCats> malesCatses = new ArrayList<>();
    /**
     * Empty means the dialog adds a new meal; otherwise it holds the id of the meal being edited.
     */
    String EditMode = "";
    /**
     * Image path of the meal being edited, sent with the update request.
     */
    String oldPath ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflater, frameLayout, toolbar and the other fields used here without a declaration are
        // inherited from BaseActivity.
        View rootView = inflater.inflate(R.layout.activity_menu, null, false);
        frameLayout.addView(rootView, 0);
        toolbar.setTitle("الاكلات");

        // init builds the dialog and wires the status switch; initExpandRecycle then sets up the
        // list and starts the first load.
        init();
        initExpandRecycle();
    }

    public void init() {
        // Built once and reused for every add and edit, so its views are looked up on the dialog
        // rather than the activity.
        dialog = new Dialog(menu.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.food_adding);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The current window attributes are copied first so that only width, height and gravity
        // change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        MaleName = (EditText) dialog.findViewById(R.id.MaleName);
        AddEditBtn = (Button) dialog.findViewById(R.id.AddEditBtn);
        MalePrice = (EditText) dialog.findViewById(R.id.MalePrice);
        MalesCates = (Spinner) dialog.findViewById(R.id.MalesCates);
        fileName = (EditText) dialog.findViewById(R.id.fileName);

        // The spinner lists Const.MalesStringArrayStatic, so its positions match the indexes of
        // Const.MalesCatesArrayStatic that GetCatPosition returns.
        ArrayAdapter<String> adapterCats = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_cities, R.id.cityitemtv, Const.MalesStringArrayStatic);
        MalesCates.setAdapter(adapterCats);

        // Looked up on the activity layout, unlike the dialog views above.
        Switch statusSwitch = (Switch) findViewById(R.id.statusSwitch);
        // Set before the listener is attached, so showing the stored state does not send a status
        // change. Only the exact value "1" checks the switch; any other value, including null,
        // leaves it off.
        statusSwitch.setChecked("1".equals(employeData.getEmp_active()));
        statusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ChangeStatus(isChecked);
            }
        });


    }

    /**
     * Maps the switch state to "1" or "0" and sends it. On success it writes the same value into
     * the session's employee data, so the stored copy matches what was sent.
     */
    public void ChangeStatus(Boolean isChecked) {
        final String sts;
        if (isChecked) {
            sts = "1";
        } else {
            sts = "0";
        }

        Call<BaseResonse> call = apiService.ChangeStatus(sts);
        call.enqueue(new Callback<BaseResonse>() {
            @Override
            public void onResponse(Call<BaseResonse> call, Response<BaseResonse> response) {
                if (response.body() != null && !response.body().getError()) {
                    EmployeData employeData = session.getEmpData();
                    employeData.setEmp_active(sts);
                    session.setEmpData(employeData);
                    Toast.makeText(getApplicationContext(), "تم تغير الحالة بنجاح", Toast.LENGTH_LONG).show();

                    // Reuses the same reset-and-reload path that follows meal changes.
                    ClearField();


                }
                // Runs for every response, whether the server reported success or not.
                progress.dismiss();


            }

            @Override
            public void onFailure(Call<BaseResonse> call, Throwable t) {
                TastyToast.makeText(getApplicationContext(), "لايوجد اتصال بالانترنت", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                progress.dismiss();
            }
        });


    }

    public void initExpandRecycle() {
        recyclerViewMales = (RecyclerView) findViewById(R.id.males_rc);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerViewMales.setLayoutManager(llm);
        // The item click listener does nothing. Edit and delete reach this activity through
        // EditMale and DeleteMale, which read the meal from the clicked view's tag.
        malesExpandableAdapter = new MalesExpandableAdapter(this, malesCatses,
                new MalesExpandableAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(MalesCats item) {

                    }
                });
        recyclerViewMales.setAdapter(malesExpandableAdapter);

        // The adapter starts on the empty list and is refreshed when this request returns.
        initExpandRecycleData();

    }

    /**
     * Fetches the categories with their meals for the inherited employee id and hands them to the
     * adapter. Runs on start and after every successful change, through ClearField.
     */
    public void initExpandRecycleData() {
        progress.show();
        Call<MalesCatsResponse> call = apiService.getAllEmpMales(employeData.getEmp_id());

        call.enqueue(new Callback<MalesCatsResponse>() {
            @Override
            public void onResponse(Call<MalesCatsResponse> call, Response<MalesCatsResponse> response) {
                // An HTTP error status leaves no body, and then no list.
                List<MalesCats> malesCatseservice = response.body() == null ? null : response.body().getMalesCats();
                // A fresh list each time, so a reload replaces the previous items rather than
                // appending to them.
                malesCatses = new ArrayList<>();

                // With a null list the adapter keeps its previous data.
                if (malesCatseservice != null) {
                    for (int i = 0; i < malesCatseservice.size(); i++) {
                        malesCatses.add(malesCatseservice.get(i));
                    }
                    malesExpandableAdapter.UpdateList(malesCatses);

                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<MalesCatsResponse> call, Throwable t) {
                TastyToast.makeText(getApplicationContext(), "لايوجد اتصال بالانترنت", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                progress.dismiss();
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler; resetting EditMode here puts the shared
     * dialog back in add mode.
     */
    public void AddNewMalesDialog(View view) {
        AddEditBtn.setText("اضافة");
        MaleName.setText("");
        MalePrice.setText("");
        fileName.setText("");
        EditMode = "";
        dialog.show();

    }

    public void AddNewMalesService(View view) {
        // Read before Validation, which marks errors but does not change the fields' text.
        final String MaleNameS = MaleName.getText().toString();
        String MalePriceS = MalePrice.getText().toString();
        // Maps the selected category name back to its id through Const.MalesCatesArrayStatic.
        String MaleCatId = GetCatid(MalesCates.getSelectedItem().toString());
        cancel = false;

        Validation();

        // Any failing field stops the submit here; its error mark is already shown on the dialog.
        if (cancel == false) {


            // An empty EditMode means add, which is sent at once with an empty old image path.
            // Otherwise the update waits for the user to confirm.
            if (TextUtils.isEmpty(EditMode)) {
                progress.show();
                Call<BaseResonse> call = apiService.AddnewMale(MaleNameS,
                        MalePriceS,
                        MaleCatId,
                        "",
                        encoded64);
                call.enqueue(new Callback<BaseResonse>() {
                    @Override
                    public void onResponse(Call<BaseResonse> call, Response<BaseResonse> response) {
                        if (response.body() != null) {
                            // When the server reports an error, the dialog stays open with its
                            // input and only the progress indicator is dismissed.
                            if (!response.body().getError()) {
                                Toast.makeText(getApplicationContext(), "تم الاضافة بنجاح", Toast.LENGTH_LONG).show();

                                ClearField();


                            }
                        }

                        progress.dismiss();

                    }

                    @Override
                    public void onFailure(Call<BaseResonse> call, Throwable t) {
                        TastyToast.makeText(getApplicationContext(), "لايوجد اتصال بالانترنت", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        progress.dismiss();
                    }
                });


            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(view.getContext())
                        .setTitle("رسالة تاكيد")
                        .setMessage("هل انت متاكد من تعديل الوجبة ؟")
                        .setPositiveButton("موافق", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialogs, int which) {


                                progress.show();
                                // EditMode supplies the meal id. encoded64 is null here unless a
                                // photo was picked after EditMale opened this meal.
                                Call<BaseResonse> call = apiService.updateMale(EditMode,
                                        MaleNameS,
                                        MalePriceS,
                                        MaleCatId,
                                        oldPath,
                                        encoded64);
                                call.enqueue(new Callback<BaseResonse>() {
                                    @Override
                                    public void onResponse(Call<BaseResonse> call, Response<BaseResonse> response) {
                                        if (response.body() != null && !response.body().getError()) {
                                            Toast.makeText(getApplicationContext(), "تم التعديل بنجاح", Toast.LENGTH_LONG).show();
                                            ClearField();
                                        }
                                        progress.dismiss();


                                    }

                                    @Override
                                    public void onFailure(Call<BaseResonse> call, Throwable t) {
                                        TastyToast.makeText(getApplicationContext(), "لايوجد اتصال بالانترنت", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                                        progress.dismiss();
                                    }
                                });
                            }
                        })
                        .setNegativeButton("الغاء",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogs,
                                                        int which) {
                                        // Cancelling only closes the confirmation; the edit dialog
                                        // and its fields stay as they were.
                                        dialogs.dismiss();
                                    }
                                })

                        .create();

                alertDialog.show();

            }
        }

    }

    /**
     * Flags every empty field plus a price of zero; focus goes to the last failing field checked.
     * A non-numeric price makes parseDouble throw instead of flagging.
     */
    private void Validation() {
        // Example: name "Soup", price "0", file name empty. The file-name check and the zero check
        // both fail, cancel becomes true, and focus goes to the price field.
        String MaleNameS = MaleName.getText().toString();
        String MalePriceS = MalePrice.getText().toString();
        View focusView = null;


        if (TextUtils.isEmpty(MaleNameS)) {
            MaleName.setError(getResources().getString(R.string.field_requird));
            focusView = MaleName;
            cancel = true;
        }
        if (TextUtils.isEmpty(MalePriceS)) {
            MalePrice.setError(getResources().getString(R.string.field_requird));
            focusView = MalePrice;
            cancel = true;
        }
        if (TextUtils.isEmpty(fileName.getText().toString())) {
            fileName.setError(getResources().getString(R.string.field_requird));
            focusView = MalePrice;
            cancel = true;
        }

        if (!TextUtils.isEmpty(MalePriceS)) {

            // Compared as a double, so "0", "0.0" and "00" all count as zero and are rejected,
            // while negative prices pass this check.
            if (Double.parseDouble(MalePriceS) == 0) {
                MalePrice.setError("لايمكن ان يساوي صفر ");
                focusView = MalePrice;
                cancel = true;
            }
        }

        if (focusView != null) {
            // There was an error; focus the form field with an error.
            focusView.requestFocus();
        }

    }

    /**
     * Closes the dialog, returns it to add mode and reloads the list; each success handler above
     * ends with this call.
     */
    public void ClearField() {
        MaleName.setText("");
        MalePrice.setText("");
        fileName.setText("");
        dialog.dismiss();
        EditMode = "";
        initExpandRecycleData();
    }

    public void AttachMentPhoto(View view) {

        // Request code 11 ties the picker's result to the matching case in onActivityResult; a
        // single pick is allowed, with the camera enabled.
        FishBun.with(menu.this)
                .setAlbumThumnaliSize(150)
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 11:
                if (resultCode == RESULT_OK) {
                    // Read only after RESULT_OK, so data comes from a completed pick.
                    path = data.getStringArrayListExtra(Define.INTENT_PATH);
                    Bitmap bitmap = BitmapFactory.decodeFile(path.get(0));
                    // A file that is no image decodes to null and is not taken.
                    if (bitmap == null) {
                        break;
                    }
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Compressed to JPEG at quality 20, which keeps the encoded upload small.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    // Base64.DEFAULT inserts line breaks, which the newline removal below strips
                    // to leave one continuous string.
                    encoded64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    encoded64 = encoded64.replaceAll("\\/", "/");
                    encoded64 = encoded64.replaceAll("\\n", "");

                    // Only the file name is shown; filling this field is what lets Validation
                    // accept the form.
                    fileName.setText(new File(path.get(0)).getName());
                }
                break;

        }
    }


    /**
     * Linear search by display name: with duplicate names the last match wins, and no match
     * returns null.
     */
    public String GetCatid(String s) {
        String selectedCat = null;
        for (int i = 0; i < Const.MalesCatesArrayStatic.length; i++) {
            if (Const.MalesCatesArrayStatic[i].getCat_males_name().equals(s)) {
                selectedCat = Const.MalesCatesArrayStatic[i].getCat_males_id();
            }
        }
        return selectedCat;
    }

    /**
     * Searches by id and returns an array index, which is also the spinner position because both
     * lists were built in the same order. With no match it returns 0, which selects the first
     * category.
     */
    public int GetCatPosition(String s) {
        int selectedPosition = 0;
        for (int i = 0; i < Const.MalesCatesArrayStatic.length; i++) {
            if (Const.MalesCatesArrayStatic[i].getCat_males_id().equals(s)) {
                selectedPosition = i;
            }
        }
        return selectedPosition;
    }

    /**
     * Fills the shared dialog from the meal stored in the clicked view's tag and switches it to
     * edit mode.
     */
    public void EditMale(View view) {
        Males males = (Males) view.getTag();

        MaleName.setText(males.getMales_name());
        MalePrice.setText(males.getMales_price());
        // The stored image path fills the file-name field, so an edit passes Validation without a
        // new photo.
        fileName.setText(males.getMales_image_path());
        MalesCates.setSelection(GetCatPosition(males.getCat_male_id()));
        EditMode = males.getMales_id();
        encoded64 = null; // a photo picked before is not sent with this meal
        AddEditBtn.setText("تعديل");
        oldPath = males.getMales_image_path();
        dialog.show();
    }

    /**
     * Deletes after confirmation; on success ClearField reloads the list.
     */
    public void DeleteMale(View view) {
        // Declared final so the confirmation callback can reach the meal and its id.
        final Males males = (Males) view.getTag();


        AlertDialog alertDialog = new AlertDialog.Builder(view.getContext())
                .setTitle("رسالة تاكيد")
                .setMessage("هل انت متاكد من حذف الوجبة ؟")
                .setPositiveButton("موافق", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogs, int which) {
                        progress.show();
                        Call<BaseResonse> call = apiService.deleteMale(males.getMales_id());
                        call.enqueue(new Callback<BaseResonse>() {
                            @Override
                            public void onResponse(Call<BaseResonse> call, Response<BaseResonse> response) {
                                if (response.body() != null && !response.body().getError()) {
                                    Toast.makeText(getApplicationContext(), "تم الحذف  بنجاح", Toast.LENGTH_LONG).show();
                                    ClearField();
                                }
                                progress.dismiss();

                            }

                            @Override
                            public void onFailure(Call<BaseResonse> call, Throwable t) {
                                TastyToast.makeText(getApplicationContext(), "لايوجد اتصال بالانترنت", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                                progress.dismiss();
                            }
                        });
                    }
                })
                .setNegativeButton("الغاء",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogs,
                                                int which) {
                                dialogs.dismiss();
                            }
                        })

                .create();

        alertDialog.show();
    }


}
