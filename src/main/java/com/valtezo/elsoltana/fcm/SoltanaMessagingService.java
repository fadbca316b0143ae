/*
 * Turns each incoming push into a system notification. When the data holds "chat_details", the
 * JSON is parsed with Gson, stored through PadingSizeClass and attached to an intent for
 * ChatActivity. Any other push gets its title and text from NotificationData and opens
 * NotiDataActivity. Both paths end in notify, which uses one id as both the PendingIntent request
 * code and the notification id.
 */
package com.valtezo.elsoltana.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.activity.ChatActivity;
import com.valtezo.elsoltana.model.PadingSizeClass;
import com.valtezo.elsoltana.model.UserDetailsService;

import java.util.Map;

/**
 * Receives the pushes: a chat message (its "chat_details" name the chat) is kept as a pending chat
 * and opens that chat; any other push opens the orders through NotiDataActivity.
 */
public class SoltanaMessagingService extends FirebaseMessagingService {
    /**
     * Every notification this service builds is posted on this channel id.
     */
    static final String CHANNEL_ID = "my_channel_01";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (data.containsKey("chat_details")) {
            UserDetailsService service = new Gson().fromJson(data.get("chat_details"), UserDetailsService.class);
            PadingSizeClass.AddUserDetail(service, getApplicationContext());
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("data", service);
            // The chat's RequestID hash is the id, so a new message in the same chat replaces that
            // chat's notification, and different chats get their own.
            notify(service.RequestID.hashCode(), "طبخ السلطانة", getString(R.string.newmessage), intent);
        } else {
            NotificationData notificationData = new NotificationData(data);
            // Id 0 is shared by every non-chat push, so each one replaces the previous one and
            // refreshes the same pending intent.
            notify(0, notificationData.title, notificationData.message, new Intent(this, NotiDataActivity.class));
        }
    }

    void notify(int id, String title, String text, Intent intent) {
        // NEW_TASK is needed because a service, not an activity, starts the screen. CLEAR_TOP
        // drops the screens above an instance that is already open.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_UPDATE_CURRENT and a request code equal to the id, a later push with the same
        // id swaps in its own extras. The first intent's extras are not kept.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notificationBuilder.build());
    }
}
