/*
 * Holds one chat message: its text, message type, sender, date, optional coordinates, read flag,
 * the pictures of both sides and a display type. It has only getters and setters, so whatever
 * builds a message must fill each field itself.
 */
package com.valtezo.elsoltana.model;

/**
 * One chat message as the chat list shows it; type is 1 for this user's messages and 2 for the
 * other side's.
 */
public class ChatModel {
    private String key;

    private String message;

    private String messageType;

    private String user;

    private String date;

    /**
     * The coordinates are strings, so a map must parse them first, for example "24.7" to the
     * double 24.7.
     */
    private String lat;

    private String lng;

    /**
     * This is false until setRead marks the message as read.
     */
    private boolean read;

    private String picEmp;

    private String picUser;

    /**
     * The default is 0 until setType runs, which is neither of the two values the class comment
     * names.
     */
    private int type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getPicEmp() {
        return picEmp;
    }

    public void setPicEmp(String picEmp) {
        this.picEmp = picEmp;
    }

    public String getPicUser() {
        return picUser;
    }

    public void setPicUser(String picUser) {
        this.picUser = picUser;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
