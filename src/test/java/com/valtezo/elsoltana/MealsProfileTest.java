/*
 * Covers the meals screen and the cook's profile screen, both reached from a home screen that is
 * opened once per test through the splash after logging in. The tests fill the add/edit dialog or
 * the profile fields, pick photos through the FishBun album picker (pickPhoto writes a real 16x12
 * JPEG first), choose a location on the map picker, and confirm through alert dialogs. Results are
 * then checked on three sides: the visible texts, the backend's stored meal or cook record, and
 * the session's EmployeData. The refusal tests trip the validation rules one at a time and then
 * check that the backend is unchanged. serverAnswers forces 500 responses or a payload with no
 * meal list to show that failures leave the stored and shown state as it was.
 */
package com.valtezo.elsoltana;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.google.android.gms.maps.MapFragment;
import com.sangcomz.fishbun.AlbumPickerActivity;
import com.valtezo.elsoltana.activity.menu;
import com.valtezo.elsoltana.model.EmployeData;
import com.valtezo.elsoltana.utils.LocationPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Meals and profile, opened from the home screen of the logged-in cook. */
public class MealsProfileTest extends AppTest {
    /**
     * Error text that each required-field check is expected to set.
     */
    static final String REQUIRED = "هذا الحقل مطلوب";
    /**
     * JUnit creates a new instance for every test, so this cache lasts one test and the login and
     * splash run once per test.
     */
    private Activity home;

    @Test
    public void mealsShowByCategoryAndAMealAddedWithPhotoAppears() throws Exception {
        Activity meals = open("الاكلات");
        List<String> t = texts(meals);
        // Each category heading comes before its meals and a later category comes after them, so
        // texts() keeps visual order.
        assertTrue(t.indexOf("اطباق رئيسية") < t.indexOf("كبسة لحم") && t.indexOf("مندي دجاج") < t.indexOf("حلويات"));
        // The price label is the text right after the meal name.
        assertEquals("20 رس ", t.get(t.indexOf("كنافة") + 1));

        Dialog form = addForm(meals);
        field(form, R.id.MaleName).setText("بسبوسة");
        field(form, R.id.MalePrice).setText("25");
        ((Spinner) form.findViewById(R.id.MalesCates)).setSelection(1);
        pickPhoto(meals, field(form, R.id.fileName));
        form.findViewById(R.id.AddEditBtn).performClick();

        // Cook "1" starts with three meals; the added one makes four and also appears on screen.
        waitFor(() -> backend.meals("1").size() == 4 && texts(meals).contains("بسبوسة"));
        // The new meal is looked up by id "5".
        Map<String, Object> m = backend.meal("5");
        assertEquals("بسبوسة|25|2", join(m.get("males_name"), m.get("males_price"), m.get("cat_male_id")));
        // The stored image path must start with uploads/male_5_ and point at a JPEG as wide as the
        // picked image.
        assertSavedPhoto((String) m.get("males_image_path"), "uploads/male_5_");
        t = texts(meals);
        assertTrue(t.indexOf("حلويات") < t.indexOf("بسبوسة"));
        assertEquals("25 رس ", t.get(t.indexOf("بسبوسة") + 1));
    }

    @Test
    public void mealIsEditedAndDeletedAfterConfirmation() throws Exception {
        Activity meals = open("الاكلات");
        // A photo picked in an abandoned add form must not carry over: the edited meal keeps
        // uploads/kabsa.jpg.
        pickPhoto(meals, field(addForm(meals), R.id.fileName)); // picked for a new meal, then left
        row(meals, "كبسة لحم").findViewById(R.id.EditMale).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("45", field(form, R.id.MalePrice).getText().toString());
        field(form, R.id.MalePrice).setText("55");
        ((Spinner) form.findViewById(R.id.MalesCates)).setSelection(1);
        form.findViewById(R.id.AddEditBtn).performClick();
        // Edits are saved only after the confirmation dialog is accepted.
        confirm(BUTTON_POSITIVE);
        waitFor(() -> texts(meals).contains("55 رس "));
        Map<String, Object> m = backend.meal("1");
        assertEquals("55|2|uploads/kabsa.jpg", join(m.get("males_price"), m.get("cat_male_id"), m.get("males_image_path")));
        // After the move to category 2 the meal is listed under the later category heading.
        assertTrue(texts(meals).indexOf("حلويات") < texts(meals).indexOf("كبسة لحم"));

        row(meals, "كنافة").findViewById(R.id.DeleteMale).performClick();
        // Cancelling the delete confirmation keeps meal 3 both in the backend and on screen.
        confirm(BUTTON_NEGATIVE);
        settle();
        assertNotNull(backend.meal("3"));
        row(meals, "كنافة").findViewById(R.id.DeleteMale).performClick();
        confirm(BUTTON_POSITIVE);
        waitFor(() -> backend.meal("3") == null && !texts(meals).contains("كنافة"));
    }

    @Test
    public void mealWithoutPhotoWithZeroPriceOrEmptyNameIsRefused() throws Exception {
        Activity meals = open("الاكلات");
        Dialog form = addForm(meals);
        EditText name = field(form, R.id.MaleName), price = field(form, R.id.MalePrice), photo = field(form, R.id.fileName);
        View send = form.findViewById(R.id.AddEditBtn);
        name.setText("بسبوسة");
        price.setText("25");
        // Checks run photo first: with a name and price but no photo, only the photo field gets an
        // error.
        send.performClick();
        assertEquals(REQUIRED, "" + photo.getError());
        pickPhoto(meals, photo);
        // A zero price is refused with its own message once a photo is present.
        price.setText("0");
        send.performClick();
        assertEquals("لايمكن ان يساوي صفر ", "" + price.getError());
        price.setText("25");
        name.setText("");
        send.performClick();
        assertEquals(REQUIRED, "" + name.getError());
        settle();
        // None of the refused submissions reached the backend; the meal count is still three.
        assertEquals(3, backend.meals("1").size());
    }

    @Test
    public void availabilitySwitchShowsStoredStateAndStoresTheNewOne() {
        // The stored state starts at "1": the first pass sees the switch checked and stores "0",
        // the second reopens it unchecked and stores "1" again.
        for (String next : new String[]{"0", "1"}) {
            Switch status = (Switch) open("الاكلات").findViewById(R.id.statusSwitch);
            assertEquals(next.equals("0"), status.isChecked());
            status.performClick();
            // The session copy changes first; the backend record is checked after the progress
            // dialog closes.
            waitFor(() -> next.equals(session().getEmpData().getEmp_active()));
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(next, backend.cook("1").get("emp_active"));
        }
    }

    @Test
    public void profileShowsStoredCookAndSavesNewValuesLocationAndPhoto() throws Exception {
        Activity profile = open("حسابى");
        Spinner city = (Spinner) profile.findViewById(R.id.city);
        Spinner delivery = (Spinner) profile.findViewById(R.id.delevery_type);
        // The profile shows the stored cook: name, phone, minimum order, "lat : ... lng : ..."
        // location text, and city and delivery spinners.
        assertEquals("أم أحمد|0500000001|50| lat : 24.7136 lng : 46.6753|الرياض| ساعتين", join(field(profile, R.id.userNameET).getText(),
                field(profile, R.id.phone_input).getText(), field(profile, R.id.orders_number).getText(),
                field(profile, R.id.provider_location).getText(), city.getSelectedItem(), delivery.getSelectedItem()));

        field(profile, R.id.provider_location).performClick();
        IntentForResult map = shadowOf(profile).getNextStartedActivityForResult();
        // The map picker opens at the stored coordinates.
        assertEquals("24.7136|46.6753", join(map.intent.getDoubleExtra("latitude", 0), map.intent.getDoubleExtra("longitude", 0)));
        Activity picker = Robolectric.buildActivity(LocationPickerActivity.class, map.intent).setup().get();
        // Runs the main looper so the map fragment is laid out and has a size before the touch.
        shadowOf(Looper.getMainLooper()).idle();
        View surface = ((MapFragment) picker.getFragmentManager().findFragmentById(R.id.map)).getView();
        float x = surface.getWidth() / 2f + 40, y = surface.getHeight() / 2f - 20;
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        find(picker, "تأكيد الموقع").performClick();
        shadowOf(profile).receiveResult(map.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        pickPhoto(profile, profile.findViewById(R.id.ProFileImage));
        field(profile, R.id.userNameET).setText("أم خالد");
        field(profile, R.id.phone_input).setText("0500000077");
        field(profile, R.id.orders_number).setText("70");
        city.setSelection(1);
        delivery.setSelection(3);
        find(profile, "حفظ").performClick();

        waitFor(() -> "أم خالد".equals(session().getEmpData().getEmp_name()));
        Map<String, Object> c = backend.cook("1");
        String saved = join(c.get("emp_phone"), c.get("emp_minum_price"), c.get("city_id"), c.get("emp_type_delivery"),
                c.get("emp_lat"), c.get("emp_lng"), c.get("emp_pic_url"));
        // Map offset at zoom 15 with 256-px tiles: step is 360/(256*32768), about 4.29e-5 degrees
        // per pixel, so 20 px up adds about 0.00086 to latitude and 40 px right adds about 0.00172
        // to longitude.
        double step = 360.0 / (256 * Math.pow(2, 15));
        // startsWith is used because the picture path ends with a generated part after
        // uploads/emp_1_; city position 1 saves city_id 2, while delivery position 3 saves 3.
        assertTrue(saved, saved.startsWith(join("0500000077", 70, 2, 3, 24.7136 + 20 * step, 46.6753 + 40 * step, "uploads/emp_1_")));
        assertSavedPhoto((String) c.get("emp_pic_url"), "uploads/emp_1_");
        EmployeData s = session().getEmpData();
        // The session's EmployeData must hold exactly what the backend saved.
        assertEquals(saved, join(s.getEmp_phone(), s.getEmp_minum_price(), s.getCity_id(), s.getEmp_type_delivery(),
                s.getEmp_lat(), s.getEmp_lng(), s.getEmp_pic_url()));
    }

    @Test
    public void profileWithoutPhotoNameMinimumOrderOrLocationIsRefused() throws Exception {
        Activity profile = open("حسابى");
        View save = find(profile, "حفظ");
        EditText name = field(profile, R.id.userNameET), minimum = field(profile, R.id.orders_number);
        save.performClick();
        // A missing photo is reported first, by a toast rather than a field error.
        assertEquals("الرجاء ادخال صورة ", ShadowToast.getTextOfLatestToast());
        pickPhoto(profile, profile.findViewById(R.id.ProFileImage));
        name.setText("");
        save.performClick();
        assertEquals(REQUIRED, "" + name.getError());
        name.setText("أم خالد");
        minimum.setText("");
        save.performClick();
        assertEquals(REQUIRED, "" + minimum.getError());
        minimum.setText("0");
        save.performClick();
        // A zero minimum order has its own message, separate from the required-field error.
        assertEquals("لايمكن ان يكون بصفر ", "" + minimum.getError());
        // Even with an 11-digit minimum, an empty name still produces the name's required-field
        // error.
        minimum.setText("10000000000");
        name.setText("");
        save.performClick();
        assertEquals(REQUIRED, "" + name.getError());

        // Clearing lat and lng in the session and giving it a picture path makes a reopened
        // profile pass the photo check and reach the location check.
        EmployeData noLocation = session().getEmpData();
        noLocation.setEmp_lat("");
        noLocation.setEmp_lng("");
        noLocation.setEmp_pic_url("uploads/cook1.jpg");
        session().setEmpData(noLocation);
        Activity second = open("حسابى");
        find(second, "حفظ").performClick();
        assertEquals(REQUIRED, "" + field(second, R.id.provider_location).getError());
        settle();
        // Nothing reached the backend: the name is unchanged and emp_pic_url is empty, so the
        // joined result ends in a bare separator.
        assertEquals("أم أحمد|", join(backend.cook("1").get("emp_name"), backend.cook("1").get("emp_pic_url")));
    }

    @Test
    public void anHttpErrorStatusOrNoMealListLeavesMealsAndProfileAsTheyWere() throws Exception {
        Activity meals = open("الاكلات");
        // A 200 response without a meal list must not clear the meals already shown.
        serverAnswers(200, "{\"error\":false}", meals);
        ((menu) meals).initExpandRecycleData();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        serverAnswers(500, "", meals);
        ((menu) meals).initExpandRecycleData();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(meals).contains("كنافة"));
        ((Switch) meals.findViewById(R.id.statusSwitch)).performClick();
        settle();
        assertEquals("1", session().getEmpData().getEmp_active());

        Activity profile = open("حسابى");
        pickPhoto(profile, profile.findViewById(R.id.ProFileImage));
        serverAnswers(500, "", profile);
        field(profile, R.id.userNameET).setText("أم خالد");
        find(profile, "حفظ").performClick();
        // A failed profile save shows the server_error toast and keeps the old name in the
        // session.
        waitFor(() -> profile.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("أم أحمد", session().getEmpData().getEmp_name());
    }

    /** Opens a screen by its button on the home screen (reached by the splash, logged in). */
    private Activity open(String button) {
        // Login and splash run only for the first screen opened in a test; later calls reuse the
        // same home activity.
        if (home == null) {
            logIn();
            home = splash();
        }
        find(home, button).performClick();
        Activity screen = next(home);
        // Only the meals screen waits until a known meal is listed; other screens return at once.
        waitFor(() -> !button.equals("الاكلات") || texts(screen).contains("كنافة"));
        return screen;
    }

    private static Dialog addForm(Activity meals) {
        find(meals, "اضافة وجبة").performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Puts a real JPEG in Pictures, opens the picker by the given view and picks it. */
    private static void pickPhoto(Activity caller, View opener) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // ImageIO.write returns false when no JPEG writer is found, so the assert stops the test
        // before the picker sees an empty folder.
        assertTrue(ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "meal.jpg")));
        opener.performClick();
        IntentForResult album = shadowOf(caller).getNextStartedActivityForResult();
        AlbumPickerActivity picker = Robolectric.buildActivity(AlbumPickerActivity.class, album.intent).setup().get();
        // Picks the first album entry, which is the meal.jpg just written.
        shadowOf(picker.getListView()).performItemClick(0);
        shadowOf(caller).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The backend saved the sent photo: a JPEG of the picked image's size. */
    private static void assertSavedPhoto(String path, String prefix) throws Exception {
        assertTrue(path, path.startsWith(prefix));
        // substring(8) removes the "uploads/" prefix; the file is read from the backend upload
        // directory (property backend.uploads, default target/backend-uploads), and width 16
        // matches the picked image.
        assertEquals(16, ImageIO.read(new File(System.getProperty("backend.uploads", "target/backend-uploads"), path.substring(8))).getWidth());
    }

    private static void confirm(int button) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("رسالة تاكيد", shadowOf(alert).getTitle().toString());
        alert.getButton(button).performClick();
    }

    private static View row(Activity meals, String name) {
        // The text view holding the meal name sits two levels below the row view that contains its
        // edit and delete buttons.
        return (View) find(meals.findViewById(R.id.males_rc), name).getParent().getParent();
    }

    private static EditText field(Object screen, int id) {
        // Accepts a Dialog or an Activity; any other object throws ClassCastException.
        return (EditText) (screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id));
    }

    private static String join(Object... parts) {
        StringBuilder s = new StringBuilder();
        for (Object part : parts) {
            // The separator goes in only after non-empty output, so join("", "x") gives "x", not
            // "|x".
            s.append(s.length() > 0 ? "|" : "").append(part);
        }
        return s.toString();
    }
}
