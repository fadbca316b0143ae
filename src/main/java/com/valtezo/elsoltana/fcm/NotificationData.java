package com.valtezo.elsoltana.fcm;

import java.util.Map;

/**
 * Title and text of a push that is not a chat message.
 */
public class NotificationData {
    String title;
    String message;

    public NotificationData(Map<String, String> data) {
        title = data.containsKey("title") ? data.get("title") : "طبخ السلطانة";
        message = data.get("message");
    }
}
