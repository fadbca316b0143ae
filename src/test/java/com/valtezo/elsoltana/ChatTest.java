/*
 * Exercises the chat screen and chat push notifications end to end under Robolectric, against a
 * live Firebase thread and the test backend inherited from AppTest. Each chat test opens
 * ChatActivity through the open helper as the cook ("1") talking to customer "101", drives it by
 * clicking views or feeding activity results, and then waits until the ListView adapter shows the
 * expected ChatModel rows. The push tests feed RemoteMessages to SoltanaMessagingService and
 * follow the posted notifications' saved intents. Thread ids get the per-run RUN suffix, so rows
 * from earlier runs never appear in a new run's thread.
 */
package com.valtezo.elsoltana;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.*;
import android.widget.*;

import com.firebase.client.Firebase;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.valtezo.elsoltana.activity.*;
import com.valtezo.elsoltana.fcm.*;
import com.valtezo.elsoltana.model.*;
import com.valtezo.elsoltana.utils.Const;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Chat and chat notifications. Thread ids differ per run: Firebase keeps its data. */
public class ChatTest extends AppTest {
    /**
     * Current milliseconds written in base 36, which gives a short alphanumeric suffix; every
     * thread id in this class ends with it.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36);
    private final Gson gson = new Gson();

    @Test
    public void textMessagesGoBothWaysNotifyTheCustomerAndAreMarkedRead() {
        // The same id is used for the opened chat, the expected notification payload and the
        // Firebase path written below, so all three must match.
        String id = "text" + RUN;
        ChatActivity chat = open(id);
        send(chat, "الطلب جاهز");
        waitFor(() -> list(chat).getCount() == 1);
        // Type 1 marks a row the cook sent from this screen; the customer's row asserted further
        // down is type 2.
        assertEquals(1, item(chat, 0).getType());
        // The row view is built straight from the adapter, so the bound text is checked without a
        // real layout pass.
        View row = list(chat).getAdapter().getView(0, null, list(chat));
        assertEquals("الطلب جاهز", ((TextView) row.findViewById(R.id.message)).getText().toString());
        waitFor(() -> backend.chatNotifications().size() == 1);
        assertEquals("101", backend.chatNotifications().get(0).get("emp_id"));
        // The payload is JSON encoded twice: chat_details is expected to be a JSON string literal
        // whose content is the service's JSON. Sender and recipient are swapped relative to
        // open(), so meId is "101" and chatWith is "1".
        assertEquals(gson.toJson(gson.toJson(service(id, "101", "1"))),
                backend.chatNotifications().get(0).get("chat_details"));

        // If an empty message were sent, the list would reach three rows and the two-row wait
        // below would never succeed.
        send(chat, ""); // not sent: the customer's message below comes next
        Map<String, String> map = new HashMap<>();
        map.put("message", "شكرا");
        map.put("user", "101");
        map.put("type", "text");
        map.put("date", "10:00 AM");
        map.put("read", "false");
        // Writes a customer message (user 101, read "false") straight into this thread's messages
        // node, bypassing the UI, as the other side of the chat would.
        new Firebase("https://your-project-id.firebaseio.com/messages/" + id).push().setValue(map);
        // read turns true only when the "true" the chat writes back comes in as a change
        waitFor(() -> list(chat).getCount() == 2 && item(chat, 1).isRead());
        assertEquals("شكرا", item(chat, 1).getMessage());
        assertEquals(2, item(chat, 1).getType());

        // After a pause and resume the list must still hold exactly the two rows; any message
        // re-added on resume would raise the count.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat); // e.g. to pick a photo
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(chat);
        settle();
        assertEquals(2, list(chat).getCount());
    }

    @Test
    public void locationChosenOnTheMapIsSentAsALocationMessage() {
        ChatActivity chat = open("loc" + RUN);
        // Clicking the location button is expected to start the map picker for a result, which is
        // taken from the shadow next.
        find(chat, "موقع").performClick();
        IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        // The picker is started from the captured intent so its result code and data can be handed
        // back to the chat.
        Activity picker = start(request.intent);
        View map = picker.getFragmentManager().findFragmentById(R.id.map).getView();
        // Worked example: 40 px right of centre times 360/1024 is 14.0625 degrees of longitude,
        // and 20 px above centre times 360/1024 is 7.03125 degrees of latitude, which are the
        // values asserted below.
        float x = map.getWidth() / 2f + 40, y = map.getHeight() / 2f - 20; // zoom 2: 360/1024 degrees a pixel
        // A DOWN then an UP at the same point, 50 ms apart, counts as a tap on the map view.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        ((ViewGroup) map.getParent()).getChildAt(1).performClick();
        // The picker's result code and intent are delivered to the chat as though the picker had
        // finished.
        shadowOf(chat).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> list(chat).getCount() == 1);
        assertEquals("location", item(chat, 0).getMessageType());
        assertEquals("7.03125", item(chat, 0).getLat());
        assertEquals("14.0625", item(chat, 0).getLng());
    }

    @Test
    public void photoOptionsSendTheGalleryPhotoInlineAndStartACameraOnlyIfThereIsOne() throws Exception {
        ChatActivity chat = open("photo" + RUN);
        shadowOf(photoOptions(chat)).clickOnItem(0);
        assertNull(shadowOf(chat).getNextStartedActivityForResult()); // no camera app
        // The fake camera needs an ACTION_IMAGE_CAPTURE filter with CATEGORY_DEFAULT, because
        // implicit intents only resolve to activities whose filter includes that category.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(chat.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(chat.getPackageManager()).addIntentFilterForActivity(camera, filter);
        shadowOf(photoOptions(chat)).clickOnItem(0);
        // With a camera present, option 0 now starts the capture intent with request code 1888.
        IntentForResult capture = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(1888, capture.requestCode);
        // Cancelling the capture must add no row; the gallery path below then expects exactly one.
        shadowOf(chat).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);

        shadowOf(photoOptions(chat)).clickOnItem(1);
        IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(100, pick.requestCode);
        // A real 4x3 PNG is written to a temp file so the chat decodes genuine image data from the
        // returned Uri.
        File photo = new File(Files.createTempDirectory("chat").toFile(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> list(chat).getCount() == 1);
        assertEquals("image", item(chat, 0).getMessageType());
        // Gallery photos are sent inline: the message text is Base64 image data, and a decoded
        // width of 4 proves it is the picked bitmap.
        byte[] png = Base64.decode(item(chat, 0).getMessage(), Base64.DEFAULT);
        assertEquals(4, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }

    @Test
    public void chosenImageIsUploadedWithProgressAndSentAsItsStoredUrl() throws Exception {
        String id = "up" + RUN;
        File storage = Files.createTempDirectory("storage").toFile();
        // Points storage at a temp directory; the uploaded file is later expected at
        // chat_photos/<thread id>/dish.jpg under it.
        System.setProperty("firebase.storage.dir", storage.getPath());
        File image = new File(Files.createTempDirectory("pics").toFile(), "dish.jpg");
        byte[] bytes = new byte[20000]; // three chunks
        Files.write(image.toPath(), bytes);
        ChatActivity chat = open(id);
        find(chat, "رفع").performClick();
        IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The progress dialog is already showing right after the result arrives, before the upload
        // completes.
        assertTrue(Const.mProgressDialog.isShowing());
        waitFor(() -> list(chat).getCount() == 1);
        File stored = new File(storage, "chat_photos/" + id + "/dish.jpg");
        assertEquals("image", item(chat, 0).getMessageType());
        // Uploaded images are sent as the file Uri of the stored copy, not as inline data.
        assertEquals(Uri.fromFile(stored).toString(), item(chat, 0).getMessage());
        assertArrayEquals(bytes, Files.readAllBytes(stored.toPath()));
        // Upload ends at 100 percent with the dialog dismissed, and the stored bytes equal the
        // original bytes.
        assertEquals(100, Const.mProgressDialog.getProgress());
        assertFalse(Const.mProgressDialog.isShowing());
    }

    @Test
    public void longPressCopiesOrSharesTheMessage() {
        ChatActivity chat = open("press" + RUN);
        send(chat, "حي النخيل");
        waitFor(() -> list(chat).getCount() == 1);
        // Context item 0 copies the text of the row at menuInfo position 0, which is always 0 here
        // (see menuItem).
        chat.onContextItemSelected(menuItem(0));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("حي النخيل", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        chat.onContextItemSelected(menuItem(1));
        Intent chooser = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text has a prefix followed by a newline and then the message, so only the
        // ending is asserted.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nحي النخيل"));
    }

    @Test
    public void chatPushAddsAPendingChatWhoseNotificationOpensTheChatAndClearsIt() {
        // Logging in first is needed so each pushed chat can be stored as pending in the session.
        logIn();
        push("chat_details", gson.toJson(service("pushA" + RUN, "1", "101")));
        push("chat_details", gson.toJson(service("pushB" + RUN, "1", "102")));
        // Two chat pushes with different request ids give two pending chats in the session.
        assertEquals(2, session().getPad().getUserDetailsService().size());
        Intent open = null;
        // Chooses the notification whose saved intent carries a UserDetailsService with chatWith
        // "101"; that is the one from pushA.
        for (Notification posted : shadowOf(manager()).getAllNotifications()) {
            Intent saved = shadowOf(posted.contentIntent).getSavedIntent();
            if ("101".equals(((UserDetailsService) saved.getSerializableExtra("data")).chatWith)) {
                open = saved;
            }
        }
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        // Opening that chat removes only its own pending entry, leaving pushB as the single
        // remaining pending chat.
        start(open);
        Firebase.goOffline();
        List<UserDetailsService> pending = session().getPad().getUserDetailsService();
        assertEquals(1, pending.size());
        assertEquals("pushB" + RUN, pending.get(0).RequestID);
    }

    @Test
    public void otherPushNotifiesAndOpensTheOrders() {
        // A push without chat_details is shown as a plain notification built from title and
        // message.
        push("title", "طلب جديد", "message", "لديك طلب جديد");
        Notification posted = shadowOf(manager()).getAllNotifications().get(0);
        assertEquals("طلب جديد", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("لديك طلب جديد", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        // The notification opens NotiDataActivity, which then starts OrdersList.
        Activity trampoline = Robolectric.buildActivity(NotiDataActivity.class, open).setup().get();
        assertEquals(OrdersList.class.getName(), shadowOf(trampoline).getNextStartedActivity().getComponent().getClassName());
        // A non-chat push adds no pending chat.
        assertTrue(session().getPad().getUserDetailsService().isEmpty());
    }

    private static UserDetailsService service(String requestId, String me, String with) {
        UserDetailsService s = new UserDetailsService();
        s.meId = me;
        s.chatWith = with;
        s.RequestID = requestId;
        return s;
    }

    /** As OrderWaiting.OpenChat opens it (customer 101), storage permission granted. */
    private static ChatActivity open(String requestId) {
        // Logs in and grants storage permission before starting, so the activity starts with the
        // session and permission already in place.
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatActivity chat = start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("data", service(requestId, "1", "101")));
        Firebase.goOffline();
        return chat;
    }

    private static void send(ChatActivity chat, String text) {
        chat.<TextView>findViewById(R.id.messageArea).setText(text);
        chat.findViewById(R.id.sendButton).performClick();
    }

    private static ListView list(ChatActivity chat) {
        return chat.findViewById(R.id.list_chat);
    }

    private static ChatModel item(ChatActivity chat, int i) {
        return (ChatModel) list(chat).getAdapter().getItem(i);
    }

    private static AlertDialog photoOptions(ChatActivity chat) {
        find(chat, "صورة").performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static RoboMenuItem menuItem(int id) {
        // RoboMenuItem alone has no menu info; this override supplies AdapterContextMenuInfo with
        // position 0, id 0 and no target view, so context actions apply to the first row.
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        };
    }

    private static void push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("to");
        // Arguments are key/value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
        // missing value.
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        // Each push goes to a newly set-up service instance.
        Robolectric.setupService(SoltanaMessagingService.class).onMessageReceived(message.build());
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
