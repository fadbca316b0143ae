/*
 * Declares the Retrofit endpoints of the employee-side service, relative to ApiClient's base URL.
 * They cover registration, activation and login, profile, Firebase and status updates, adding,
 * updating and deleting males entries, lookups for departments, cities, categories and questions,
 * and listing requests and changing their status. Form posts send @Field values as URL-encoded
 * bodies, and @Path values fill the braces in the path. Each method returns a Call that the caller
 * enqueues or executes, and Gson parses the result into the named response type.
 */
package com.valtezo.elsoltana.rest;

import com.valtezo.elsoltana.model.BaseResonse;
import com.valtezo.elsoltana.model.CitiesRespone;
import com.valtezo.elsoltana.model.LoginResonse;
import com.valtezo.elsoltana.model.MalesCatsResponse;
import com.valtezo.elsoltana.model.QuestionRespons;
import com.valtezo.elsoltana.model.RequestTransactionResponse;
import com.valtezo.elsoltana.model.ResDepRespone;
import com.valtezo.elsoltana.model.malesCatResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("employee/register")
    Call<BaseResonse> registrationEmp(@Field("emp_phone") String emp_phone);

    @FormUrlEncoded
    @POST("employee/activation")
    Call<BaseResonse> activationCode(@Field("code") String code,
                                     @Field("id") String id);

    @FormUrlEncoded
    @POST("employee/login")
    Call<LoginResonse> sendEmplogin(@Field("emp_email") String emp_email);

    /**
     * The id fills {id} in the path, while the eleven other parameters go in the form body; image
     * and OldPath are sent as plain strings.
     */
    @FormUrlEncoded
    @POST("employee/updatemobile/{id}")
    Call<BaseResonse> UpdateEmpData(
            @Field("emp_price_delivery") String emp_price_delivery,
            @Field("emp_type_delivery") String emp_type_delivery,
            @Field("emp_name") String emp_name,
            @Field("emp_phone") String emp_phone,
            @Field("emp_lat") String emp_lat,
            @Field("emp_lng") String emp_lng,
            @Field("emp_city_id") String emp_city_id,
            @Field("emp_minum_price") String emp_minum_price,
            @Field("emp_dep") String emp_dep,
            @Path("id") String id,
            @Field("image") String image,
            @Field("OldPath") String OldPath);
    @FormUrlEncoded
    @POST("employee/forgetpassword")
    Call<BaseResonse> forgetpassword(@Field("email") String email);

    /**
     * No employee id is sent in the body, so the only identification this request carries is the
     * Emp header that ApiClient adds.
     */
    @FormUrlEncoded
    @POST("employee/updatefirebase")
    Call<BaseResonse> ChangeFireBase(@Field("firebase") String firebase);

    /**
     * max-age=86400 lets a cache reuse this response for one day.
     */
    @GET("resdep/getall")
    @Headers("Cache-Control: max-age=86400")
    Call<ResDepRespone> getResDep();

    @GET("city/getall")
    @Headers("Cache-Control: max-age=86400")
    Call<CitiesRespone> getCities();

    @GET("males/getbyemp/{id}")
    @Headers("Cache-Control: max-age=86400")
    Call<MalesCatsResponse> getAllEmpMales(@Path("id") String id);

    @FormUrlEncoded
    @POST("males/add")
    Call<BaseResonse> AddnewMale(
            @Field("males_name") String males_name,
            @Field("males_price") String males_price,
            @Field("cat_male_id") String cat_male_id,
            @Field("OldPath") String OldPath,
            @Field("image") String image);

    @FormUrlEncoded
    @POST("males/update/{id}")
    Call<BaseResonse> updateMale(
            @Path("id") String id,
            @Field("males_name") String males_name,
            @Field("males_price") String males_price,
            @Field("cat_male_id") String cat_male_id,
            @Field("OldPath") String OldPath,
            @Field("image") String image);

    /**
     * A GET with the same one-day cache header as the lookups; the id travels only in the path.
     */
    @GET("males/delete/{id}")
    @Headers("Cache-Control: max-age=86400")
    Call<BaseResonse> deleteMale(@Path("id") String id);

    @GET("catmales/getall")
    @Headers("Cache-Control: max-age=86400")
    Call<malesCatResponse> getCatMales();


    /**
     * There are no form fields and the id is only in the path, so Retrofit sends an empty body for
     * this POST.
     */
    @POST("request_transaction/delete/{id}")
    Call<BaseResonse> deleteRequest(@Path("id") String request_Transaction_id);

    /**
     * Like ChangeFireBase, this carries only the new value and relies on the Emp header for the
     * employee.
     */
    @FormUrlEncoded
    @POST("employee/updatestates")
    Call<BaseResonse> ChangeStatus(@Field("status") String status);

    /**
     * Sends the request id and the new status as form fields rather than in the path.
     */
    @FormUrlEncoded
    @POST("request_transaction/updatestatus")
    Call<BaseResonse> UpdateStatus(@Field("Request_Transaction_id") String request_Transaction_id,
                                   @Field("status") String status);

    @FormUrlEncoded
    @POST("user/senChatNoti")
    Call<BaseResonse> senChatNoti(@Field("emp_id") String emp_id,
                                  @Field("chat_details") String chat_details);

    @FormUrlEncoded
    @POST("user/SendContact")
    Call<BaseResonse> SendContact(@Field("contact_title") String contact_title,
                                  @Field("contact_details") String contact_details);

    @GET("question/getall")
    @Headers("Cache-Control: max-age=86400")
    Call<QuestionRespons> getQues();

    /**
     * Takes no parameters, so the Emp header is the only employee-specific value this call sends.
     */
    @GET("request_transaction/getallemp")
    Call<RequestTransactionResponse> getRequest();

}
