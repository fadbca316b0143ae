package com.valtezo.elsoltana;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.valtezo.elsoltana.activity.ChatActivity;
import com.valtezo.elsoltana.activity.OrderWaiting;
import com.valtezo.elsoltana.activity.OrdersList;
import com.valtezo.elsoltana.fcm.NotiDataActivity;
import com.valtezo.elsoltana.model.RequestTransaction;
import com.valtezo.elsoltana.model.UserDetailsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders and order details. */
public class OrdersTest extends AppTest {

    @Test
    public void ordersShowStatusesAndAcceptOrRejectReloadsTheList() {
        logIn();
        backend.order("2").put("request_status", "CANCEL_REQUEST");
        Activity home = splash();
        find(home, "الطلبات").performClick();
        OrdersList list = next(home);
        ListView rows = rows(list, 3);

        assertRow(rows, 0, "1003", "بانتظار الموافقة", 1f);
        assertRow(rows, 1, "1002", "تم الغاء الطلب", 0.5f);
        assertRow(rows, 2, "1001", "تم اكتمال الطلب", 0.5f);

        rows.getChildAt(0).findViewById(R.id.AcceptBtn).performClick();
        waitFor(() -> label(rows, 0).equals("تمت الموافقة"));
        assertEquals("ACCEPT_RQUEST", backend.order("3").get("request_status"));

        rows.getChildAt(0).findViewById(R.id.RejectBtn).performClick();
        waitFor(() -> label(rows, 0).equals("تم الرفض"));
        assertEquals("REJECT_RQUEST", backend.order("3").get("request_status"));
        assertEquals("CANCEL_REQUEST", backend.order("2").get("request_status"));
    }

    @Test
    public void notificationOpensOrdersWhereSwipeDeletesARow() {
        logIn();
        Activity noti = Robolectric.buildActivity(NotiDataActivity.class).setup().get();
        assertTrue(noti.isFinishing());
        OrdersList list = next(noti);
        ListView rows = rows(list, 3);

        swipeDelete(rows, 1);
        waitFor(() -> rows.getChildCount() == 2);
        assertNull(backend.order("2"));
        assertEquals("تم الحذف بنجاح", ShadowToast.getTextOfLatestToast());
        assertRow(rows, 0, "1003", "بانتظار الموافقة", 1f);
        assertRow(rows, 1, "1001", "تم اكتمال الطلب", 0.5f);

        rows.getChildAt(1).findViewById(R.id.DetailBtn).performClick();
        OrderWaiting details = next(list);
        assertEquals("1001", text(details, R.id.RequestNumber));
    }

    @Test
    public void pendingOrderDetailsThenAcceptAndComplete() {
        logIn();
        OrderWaiting details = details("3");
        assertEquals("1003", text(details, R.id.RequestNumber));
        assertEquals("2  كبسة لحم + 1  كنافة", text(details, R.id.TVrequestDetails));
        assertEquals("اضافات : الرجاء الاتصال عند الوصول", text(details, R.id.Note));
        assertEquals("عند الاستلام", text(details, R.id.TVDervirlyType));
        assertEquals("اجمالي التكلفة  110ريال", text(details, R.id.TotalPrice));
        assertEquals("بانتظار الموافقة", text(details, R.id.TVRequestStatus));
        assertSections(details, true, false, false);
        GoogleMap map = map(details);
        LatLng customer = new LatLng(24.7110, 46.6740);
        assertFalse(map.getMarkers().isEmpty());
        assertEquals(customer, map.getMarkers().get(0).getPosition());
        assertEquals(customer, map.getCameraPosition().target);

        details.findViewById(R.id.ACBTN).performClick();
        waitFor(() -> text(details, R.id.TVRequestStatus).equals("تمت الموافقة"));
        assertEquals("ACCEPT_RQUEST", backend.order("3").get("request_status"));
        assertEquals("تم تغير حالة الطلب بنجاح", ShadowToast.getTextOfLatestToast());
        assertSections(details, false, true, true);

        find(details, "اكتمال الطلب").performClick();
        waitFor(() -> "COMPLETE_RQUEST".equals(backend.order("3").get("request_status"))
                && details.findViewById(R.id.LLCustomerContact).getVisibility() == View.GONE);
        assertFalse(texts(details).contains("تمت الموافقة"));
    }

    @Test
    public void acceptedOrderCallsAndChatsWithTheCustomer() {
        logIn();
        OrderWaiting details = details("2");
        assertEquals("تمت الموافقة", text(details, R.id.TVRequestStatus));
        assertEquals("اضافات : بدون بصل", text(details, R.id.Note));
        assertSections(details, false, true, true);

        Intent dial = started(details, details.findViewById(R.id.TVPhoneClicent));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0552222222", dial.getDataString());

        Intent chat = started(details, find(details, "محادثة العميل"));
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        UserDetailsService user = (UserDetailsService) chat.getSerializableExtra("data");
        assertEquals("1", user.meId);
        assertEquals("102", user.chatWith);
        assertEquals("2", user.RequestID);
    }

    @Test
    public void rejectingAnOnDeliveryOrderWithoutLocation() {
        logIn();
        backend.order("3").put("request_payment_type", "1");
        backend.order("3").put("user_lat", "");
        OrderWaiting details = details("3");
        assertEquals(" عند التوصيل", text(details, R.id.TVDervirlyType));
        assertTrue(map(details).getMarkers().isEmpty());

        details.findViewById(R.id.RJBTN).performClick();
        waitFor(() -> text(details, R.id.TVRequestStatus).equals("تم الرفض"));
        assertEquals("REJECT_RQUEST", backend.order("3").get("request_status"));
        assertSections(details, false, true, false);
    }

    @Test
    public void anHttpErrorStatusOrNoOrderListKeepsWhatTheServerHas() throws Exception {
        logIn();
        OrderWaiting details = details("3");
        OrdersList list = start(new Intent(RuntimeEnvironment.getApplication(), OrdersList.class));
        ListView rows = rows(list, 3);
        serverAnswers(500, "", details, list);
        String error = list.getString(R.string.server_error);

        details.findViewById(R.id.ACBTN).performClick();
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("بانتظار الموافقة", text(details, R.id.TVRequestStatus));

        ShadowToast.reset();
        swipeDelete(rows, 1);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, rows.getChildCount());

        ShadowToast.reset();
        list.initData();
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());

        serverAnswers(200, "{\"error\":false}", list);
        list.initData();
        waitFor(() -> rows.getChildCount() == 0);
        assertEquals("لايوجد طلبات", ShadowToast.getTextOfLatestToast());
    }

    /** Swipes the row left and taps delete on its menu. */
    private static void swipeDelete(ListView rows, int i) {
        View row = rows.getChildAt(i);
        int y = row.getTop() + row.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y, 0));
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
    }

    /** Opens the orders and the details of one order through its row's details button. */
    private static OrderWaiting details(String id) {
        OrdersList list = start(new Intent(RuntimeEnvironment.getApplication(), OrdersList.class));
        ListView rows = rows(list, 3);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View button = rows.getChildAt(i).findViewById(R.id.DetailBtn);
            if (((RequestTransaction) button.getTag()).getRequest_id().equals(id)) {
                button.performClick();
                return next(list);
            }
        }
        throw new AssertionError("no row for order " + id);
    }

    private static ListView rows(Activity list, int count) {
        ListView rows = list.findViewById(R.id.orders_rc);
        waitFor(() -> rows.getChildCount() == count);
        return rows;
    }

    private static String label(ListView rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.RequestStatus)).getText().toString();
    }

    private static void assertRow(ListView rows, int i, String number, String status, float alpha) {
        View row = rows.getChildAt(i);
        assertEquals(number, ((TextView) row.findViewById(R.id.RequestNumber)).getText().toString());
        assertEquals(status, label(rows, i));
        assertEquals(alpha, row.findViewById(R.id.RLRequest).getAlpha(), 0.001f);
        assertEquals(alpha == 1f, row.findViewById(R.id.RLRequest).isEnabled());
    }

    private static void assertSections(Activity details, boolean acceptReject, boolean map, boolean contact) {
        assertEquals(acceptReject, details.findViewById(R.id.ACCEPT_REJECT_LL).getVisibility() == View.VISIBLE);
        assertEquals(map, details.findViewById(R.id.LLMAP).getVisibility() == View.VISIBLE);
        assertEquals(contact, details.findViewById(R.id.LLCustomerContact).getVisibility() == View.VISIBLE);
    }

    private static GoogleMap map(Activity details) {
        final List<GoogleMap> map = new ArrayList<>();
        ((MapFragment) details.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(map::add);
        waitFor(() -> !map.isEmpty());
        return map.get(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity a click starts (the screen's permission request is started before it). */
    private static Intent started(Activity activity, View view) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
