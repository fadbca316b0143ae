/*
 * Serializable holder of four chat-related strings, which can be reached directly as public fields
 * or through the getters and setters.
 */
package com.valtezo.elsoltana.model;

import java.io.Serializable;

public class UserDetailsService implements Serializable {

    public String meId = "";
    public String pic = "";
    public String chatWith = "";
    /**
     * Defaults to "1" while the other three fields start empty, so a fresh instance already
     * carries a request id.
     */
    public String RequestID = "1";



    public String getMeId() {
        return meId;
    }

    public void setMeId(String meId) {
        this.meId = meId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getChatWith() {
        return chatWith;
    }

    public void setChatWith(String chatWith) {
        this.chatWith = chatWith;
    }

    public String getRequestID() {
        return RequestID;
    }

    public void setRequestID(String requestID) {
        RequestID = requestID;
    }
}
