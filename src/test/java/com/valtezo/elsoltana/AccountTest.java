/*
 * Drives the account screens end to end under Robolectric against the backend that AppTest starts:
 * splash to login, sign-up, activation by PIN, password reset, the rules screen and home. Each
 * test reaches its screen through splash() or start() and acts like a user, focusing and typing
 * into fields or clicking views found by their label. It then follows started screens with next()
 * and checks toasts, field errors, backend records and the stored session. The helpers at the end
 * handle typing, the PIN keypad and opening a screen from home.
 */
package com.valtezo.elsoltana;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dpizarro.pinview.library.PinView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.valtezo.elsoltana.activity.ActivationActivity;
import com.valtezo.elsoltana.activity.EmpRoleActivity;
import com.valtezo.elsoltana.activity.ForgetPasswordActivity;
import com.valtezo.elsoltana.activity.LoginActivity;
import com.valtezo.elsoltana.activity.MainActivity;
import com.valtezo.elsoltana.activity.Profile;
import com.valtezo.elsoltana.activity.OrdersList;
import com.valtezo.elsoltana.activity.SignUpActivity;
import com.valtezo.elsoltana.activity.SplashActivity;
import com.valtezo.elsoltana.activity.menu;
import com.valtezo.elsoltana.model.EmployeData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, sign up, activate, forgot password, rules and home. */
public class AccountTest extends AppTest {

    /**
     * Mobile 0500000001 is cook 1 in the backend. Logging in with it must hand "1" to activation
     * and leave an activation code issued for that cook.
     */
    @Test
    public void registeredMobileLogsInToActivation() {
        ActivationActivity activation = next(signIn(splash(), "0500000001"));
        assertEquals("1", activation.getIntent().getStringExtra("userid"));
        assertNotNull(backend.activationCode("1"));
    }

    @Test
    public void loginRefusesEmptyBannedAndUnknownMobilesAndSkipsWhenLoggedIn() {
        LoginActivity login = (LoginActivity) splash();
        EditText mobile = login.findViewById(R.id.emailEditText);
        // With an empty field the error appears on the field and no dialog opens. settle() then
        // shows that no request went out, since no toast arrives.
        signIn(login, "");
        assertEquals(login.getString(R.string.field_requird), String.valueOf(mobile.getError()));
        assertNull(ShadowDialog.getLatestDialog());
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // 0500000009 is a banned cook. The toast must match the server's message exactly, double
        // space included.
        signIn(login, "0500000009");
        waitFor(() -> "تم ايقافك من قبل الادارة  بسبب مخالفة".equals(ShadowToast.getTextOfLatestToast()));
        signIn(login, "0599999999");
        waitFor(() -> "خطأ في بيانات التسجيل".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal leaves the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        // With a stored session, opening login finishes it at once and goes straight to home.
        logIn();
        LoginActivity again = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertTrue(again.isFinishing());
        assertTrue(next(again) instanceof MainActivity);
    }

    @Test
    public void newPhoneSignsUpToActivation() {
        SignUpActivity signUp = openSignUp();
        type(signUp, signUp.findViewById(R.id.phone_input), "0512345678");
        // Ticks the terms box, without which sign-up is refused.
        signUp.findViewById(R.id.license_confirmation).performClick();
        find(signUp, "تسجيل").performClick();
        ActivationActivity activation = next(signUp);
        // A backend record now exists for the phone, and its emp_id is the userid that activation
        // received.
        Map<String, Object> cook = cookWithPhone("0512345678");
        assertNotNull(cook);
        assertEquals(cook.get("emp_id"), activation.getIntent().getStringExtra("userid"));
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void signUpRefusesUntickedTermsAndShortPhone() {
        SignUpActivity signUp = openSignUp();
        EditText phone = signUp.findViewById(R.id.phone_input);
        // A valid phone with the terms unticked is refused by a toast.
        type(signUp, phone, "0512345678");
        find(signUp, "تسجيل").performClick();
        assertEquals("يجب الموافقة علي الشروط ", ShadowToast.getTextOfLatestToast());

        signUp.findViewById(R.id.license_confirmation).performClick();
        // After ticking the terms, a six-digit phone fails the length rule on the field itself,
        // and no dialog opens.
        type(signUp, phone, "051234");
        find(signUp, "تسجيل").performClick();
        assertEquals(signUp.getString(R.string.phone_length_erro), String.valueOf(phone.getError()));
        assertNull(ShadowDialog.getLatestDialog());
        settle();
        // Neither refused attempt created a cook.
        assertNull(cookWithPhone("0512345678"));
        assertNull(cookWithPhone("051234"));

        find(signUp, "لديك حساب؟ تسجيل الدخول").performClick();
        assertTrue(next(signUp) instanceof LoginActivity);
    }

    @Test
    public void issuedCodeActivatesAfterAWrongOne() {
        ActivationActivity activation = next(signIn(splash(), "0500000001"));
        String code = backend.activationCode("1");
        // Only the first digit changes, so the wrong code keeps the real code's length but never
        // equals it. For example, "1234" becomes "2234" and "5678" becomes "1678".
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        typePin(activation, wrong);
        waitFor(() -> "كود التفعيل غير صحيح".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code neither logs in nor moves on.
        assertFalse(session().isLoggedIn());
        assertNull(shadowOf(activation).getNextStartedActivity());

        // The right code is typed into the same boxes, which typePin clears first.
        typePin(activation, code);
        assertTrue(next(activation) instanceof MainActivity);
        assertTrue(session().isLoggedIn());
        assertEquals("1", session().getEmpData().getEmp_id());
        assertTrue(activation.isFinishing());
    }

    @Test
    public void forgotPasswordChecksTheFieldAndReturnsToLogin() {
        Activity login = splash();
        find(login, "نسيت كلمة المرور؟").performClick();
        ForgetPasswordActivity forget = next(login);
        EditText field = forget.findViewById(R.id.emailEditText);
        // Sending with an empty field sets the field error and sends no request.
        find(forget, "ارسال").performClick();
        assertEquals(forget.getString(R.string.field_requird), String.valueOf(field.getError()));
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());

        type(forget, field, "0599999999");
        find(forget, "ارسال").performClick();
        waitFor(() -> "المستخدم غير موجود".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(forget).getNextStartedActivity());

        // A known mobile gets a reset, the screen returns to login and closes itself.
        type(forget, field, "0500000001");
        find(forget, "ارسال").performClick();
        assertTrue(next(forget) instanceof LoginActivity);
        assertTrue(forget.isFinishing());
    }

    @Test
    public void rulesLinkShowsTheStoredRules() {
        SignUpActivity signUp = openSignUp();
        // The rules text can show only because openSignUp waited for the splash to store the
        // questions response in the session.
        find(signUp, "الشروط والاحكام").performClick();
        EmpRoleActivity rules = next(signUp);
        assertTrue(texts(rules).contains(
                "قواعد الطباخين: الالتزام بالنظافة وجودة المكونات وتسليم الطلب في الوقت المحدد."));
    }

    @Test
    public void homeSendsTheTokenAndOpensMealsProfileAndOrders() {
        EmployeData cook = logIn();
        // Marks both the session and the backend record "stale", so the test can see home replace
        // both.
        cook.setEmp_firebase_token("stale");
        session().setEmpData(cook);
        backend.cook("1").put("emp_firebase_token", "stale");
        String token = FirebaseInstanceId.getInstance().getToken();

        MainActivity home = (MainActivity) splash();
        // Waits for both copies to change, since the upload reply arrives on another thread.
        waitFor(() -> !"stale".equals(backend.cook("1").get("emp_firebase_token"))
                && !"stale".equals(session().getEmpData().getEmp_firebase_token()));
        // The backend stores an empty string when the platform has no token, while the session
        // keeps the token as it is, so null stays null.
        assertEquals(token == null ? "" : token, backend.cook("1").get("emp_firebase_token"));
        assertEquals(token, session().getEmpData().getEmp_firebase_token());
        assertEquals("1", session().getEmpData().getEmp_id());

        // Each home button opens its own screen, titled with the button's label.
        assertOpens(home, "الاكلات", menu.class);
        assertOpens(home, "حسابى", Profile.class);
        assertOpens(home, "الطلبات", OrdersList.class);
    }

    @Test
    public void anHttpErrorStatusIsReportedAndEachScreenStays() throws Exception {
        Activity login = splash();
        find(login, "نسيت كلمة المرور؟").performClick();
        ForgetPasswordActivity forget = next(login);
        login.findViewById(R.id.signupButton).performClick();
        SignUpActivity signUp = next(login);
        // Activation for cook 1 is started directly, so a PIN can be typed while the server fails.
        ActivationActivity activation = start(new Intent(RuntimeEnvironment.getApplication(), ActivationActivity.class)
                .putExtra("userid", "1"));
        // From here every request gets HTTP 500 with an empty body. The three open screens made
        // their API service earlier, so they are switched as well.
        serverAnswers(500, "", forget, signUp, activation);
        String error = login.getString(R.string.server_error);

        // A fresh splash must report the error and stay where it is.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Clearing the toast makes the next waitFor see only the toast from the step that follows.
        ShadowToast.reset();
        type(signUp, signUp.findViewById(R.id.phone_input), "0512345678");
        signUp.findViewById(R.id.license_confirmation).performClick();
        find(signUp, "تسجيل").performClick();
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(signUp).getNextStartedActivity());

        ShadowToast.reset();
        activation.ClearFocus(null); // nothing has focus yet
        typePin(activation, "1234");
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session().isLoggedIn());

        ShadowToast.reset();
        type(forget, forget.findViewById(R.id.emailEditText), "0500000001");
        find(forget, "ارسال").performClick();
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(forget).getNextStartedActivity());

        // On home with the failing server, the token upload fails and the session keeps "stale".
        EmployeData cook = logIn();
        cook.setEmp_firebase_token("stale");
        session().setEmpData(cook);
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        settle();
        assertEquals("stale", session().getEmpData().getEmp_firebase_token());
    }

    /**
     * Returns the same activity as LoginActivity, so a test can pass it straight to next().
     */
    private static LoginActivity signIn(Activity login, String mobile) {
        type(login, login.findViewById(R.id.emailEditText), mobile);
        login.findViewById(R.id.signinButton).performClick();
        return (LoginActivity) login;
    }

    /**
     * Waits until the splash has put the user rules into the session before opening sign-up, so
     * the rules link has text to show.
     */
    private static SignUpActivity openSignUp() {
        Activity login = splash();
        waitFor(() -> session().getQuestionResponse().getUserRule() != null);
        login.findViewById(R.id.signupButton).performClick();
        return next(login);
    }

    /** A tap focuses the view (Robolectric's getCurrentFocus reads its shadow). */
    private static void tap(Activity activity, View view) {
        view.requestFocus();
        shadowOf(activity).setCurrentFocus(view);
    }

    /**
     * Focuses the field before setting the text, so the screen sees it as the current focus, as
     * after a real tap.
     */
    private static void type(Activity activity, View field, String text) {
        tap(activity, field);
        ((EditText) field).setText(text);
    }

    /** Types the code read from the SMS on the PIN boxes' number keypad. */
    private static void typePin(Activity activation, String pin) {
        PinView pinView = activation.findViewById(R.id.pinView);
        // Boxes are cleared last first, so no digit from an earlier code stays in front of the new
        // one.
        for (int i = pin.length() - 1; i >= 0; i--) {
            ((EditText) pinView.getChildAt(i)).setText("");
        }
        for (int i = 0; i < pin.length(); i++) {
            View box = pinView.getChildAt(i);
            tap(activation, box);
            // Maps a digit to its key code: KEYCODE_0 plus the digit, so '7' gives KEYCODE_7. It
            // is sent as down then up, like one key press.
            int key = KeyEvent.KEYCODE_0 + Character.getNumericValue(pin.charAt(i));
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
    }

    private static void assertOpens(Activity from, String button, Class<?> screen) {
        find(from, button).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        // The started intent carries only a component, so the class names are compared.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Toolbar toolbar = start(started).findViewById(R.id.toolbar);
        assertEquals(button, toolbar.getTitle().toString()); // the screen's own title, not the app's
    }

    /**
     * Returns the first backend cook with that emp_phone, or null when there is none, which lets
     * the sign-up tests prove that no account was made.
     */
    private static Map<String, Object> cookWithPhone(String phone) {
        return backend.cooks().stream().filter(c -> phone.equals(c.get("emp_phone"))).findFirst().orElse(null);
    }
}
