/*
 * Holds one question with an id, a title and details, which Gson reads from the keys id,
 * questions_tilte and questions_details. The with methods set a value and return this for
 * chaining, as in new Question().withId(3).withQuestionsDetails(text).
 */
package com.valtezo.elsoltana.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Question implements Serializable {

    private final static long serialVersionUID = 3741305514688673648L;
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * The key is spelled questions_tilte, and the JSON must use that exact spelling or the title
     * stays null.
     */
    @SerializedName("questions_tilte")
    @Expose
    private String questionsTilte;
    @SerializedName("questions_details")
    @Expose
    private String questionsDetails;

    public Question() {
    }

    public Question(int id, String questionsTilte, String questionsDetails) {
        super();
        this.id = id;
        this.questionsTilte = questionsTilte;
        this.questionsDetails = questionsDetails;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Question withId(int id) {
        this.id = id;
        return this;
    }

    public String getQuestionsTilte() {
        return questionsTilte;
    }

    public void setQuestionsTilte(String questionsTilte) {
        this.questionsTilte = questionsTilte;
    }

    public Question withQuestionsTilte(String questionsTilte) {
        this.questionsTilte = questionsTilte;
        return this;
    }

    public String getQuestionsDetails() {
        return questionsDetails;
    }

    public void setQuestionsDetails(String questionsDetails) {
        this.questionsDetails = questionsDetails;
    }

    public Question withQuestionsDetails(String questionsDetails) {
        this.questionsDetails = questionsDetails;
        return this;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, then title, then details, and a reader must read them back in the same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(questionsTilte);
        dest.writeValue(questionsDetails);
    }

}
