/*
 * Holds a reply with an error flag, a list of Question, two Inf blocks and five message strings.
 * Gson fills error, Question, inf and empRule from their annotated keys. WeekSyncJob reads
 * messageEmpweek from the copy that SessionManager keeps and uses it as its notification text. The
 * with methods set a value and return this for chaining.
 */
package com.valtezo.elsoltana.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuestionRespons implements Serializable {

    private final static long serialVersionUID = -4608908548871795864L;
    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("Question")
    @Expose
    private List<Question> question = null;
    /**
     * The key empRule maps to the field userRule. The three-argument constructor never sets it, so
     * it stays null there.
     */
    @SerializedName("empRule")
    @Expose
    private Inf userRule;

    public Inf getUserRule() {
        return userRule;
    }

    public void setUserRule(Inf userRule) {
        this.userRule = userRule;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    String messagesevenday,messagehalfmonth,messagemonth,messagemales;
    String messageEmpweek;
    @SerializedName("inf")
    @Expose
    private Inf inf;

    public QuestionRespons() {
    }

    public QuestionRespons(boolean error, List<Question> question, Inf inf) {
        super();
        this.error = error;
        this.question = question;
        this.inf = inf;
    }

    public boolean isError() {
        return error;
    }

    public QuestionRespons withError(boolean error) {
        this.error = error;
        return this;
    }

    public List<Question> getQuestion() {
        return question;
    }

    public void setQuestion(List<Question> question) {
        this.question = question;
    }

    public QuestionRespons withQuestion(List<Question> question) {
        this.question = question;
        return this;
    }

    public Inf getInf() {
        return inf;
    }

    public void setInf(Inf inf) {
        this.inf = inf;
    }

    public QuestionRespons withInf(Inf inf) {
        this.inf = inf;
        return this;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes only error, the question list and inf, in that order. userRule and the messages are
     * not written, and a reader must follow the same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(error);
        dest.writeList(question);
        dest.writeValue(inf);
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getMessagesevenday() {
        return messagesevenday;
    }

    public void setMessagesevenday(String messagesevenday) {
        this.messagesevenday = messagesevenday;
    }

    public String getMessagehalfmonth() {
        return messagehalfmonth;
    }

    public void setMessagehalfmonth(String messagehalfmonth) {
        this.messagehalfmonth = messagehalfmonth;
    }

    public String getMessagemonth() {
        return messagemonth;
    }

    public void setMessagemonth(String messagemonth) {
        this.messagemonth = messagemonth;
    }

    public String getMessagemales() {
        return messagemales;
    }

    public void setMessagemales(String messagemales) {
        this.messagemales = messagemales;
    }

    public String getMessageEmpweek() {
        return messageEmpweek;
    }

    public void setMessageEmpweek(String messageEmpweek) {
        this.messageEmpweek = messageEmpweek;
    }
}
