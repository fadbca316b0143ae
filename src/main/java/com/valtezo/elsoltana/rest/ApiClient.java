/*
 * Builds the Retrofit instance that API calls go through, using an OkHttp client that stamps each
 * request with cache and employee-key headers. getClient reads the employee's API key from
 * SessionManager into a static field and then rebuilds the OkHttp client. It creates the Retrofit
 * object only on the first call and returns that same object on every later call.
 */
package com.valtezo.elsoltana.rest;

import android.content.Context;

import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;
import com.valtezo.elsoltana.utils.SessionManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL = "https://backend.example/service/app/";
    private static Retrofit retrofit = null;
    private static OkHttpClient client = new OkHttpClient();
    /**
     * The header interceptor reads this field at each request instead of capturing it once. A
     * later getClient call that stores a new key therefore changes the Emp header on requests made
     * through the cached Retrofit too.
     */
    static String Api = "";

    public static Retrofit getClient(Context applicationContext) {
        SessionManager sessionManage = new SessionManager(applicationContext);
        // When no employee data is stored, the previous key stays in place; on the first call that
        // key is "".
        if (sessionManage.getEmpData() != null) {
            Api = sessionManage.getEmpData().getEmp_api_key();
        }

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("Cache-Control", "public, max-stale=" + 2419200)
                        .addHeader("Emp", Api);

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        httpClient.addInterceptor(new LoggingInterceptor
                .Builder()
                .loggable(false)
                .setLevel(Level.BODY)
                .request("Request")
                .response("Response")
                .addHeader("version", "3.9")
                .build())
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES);

        httpClient.connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES);
        client = httpClient.build();

        // The api.base.url system property can override the base URL, but it is read only when
        // Retrofit is first built.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.base.url", BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }

}
