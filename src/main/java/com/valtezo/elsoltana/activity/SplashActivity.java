/*
 * Shows an animated splash and loads shared reference data before sending the user on. If the
 * device language is not Arabic, it forces the Arabic locale and restarts itself. Otherwise, after
 * a delay and only with an active network, it starts two independent requests. The first is a
 * chain that fills the static city, ResDep and meal-category data in Const, then opens
 * MainActivity or LoginActivity depending on the session. The second is a question request whose
 * result is stored in the session. A failure anywhere in the chain leaves the user on the splash.
 */
package com.valtezo.elsoltana.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sdsmdg.tastytoast.TastyToast;
import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.model.CitiesRespone;
import com.valtezo.elsoltana.model.City;
import com.valtezo.elsoltana.model.Males_name;
import com.valtezo.elsoltana.model.QuestionRespons;
import com.valtezo.elsoltana.model.ResDep;
import com.valtezo.elsoltana.model.ResDepRespone;
import com.valtezo.elsoltana.model.malesCatResponse;
import com.valtezo.elsoltana.rest.ApiClient;
import com.valtezo.elsoltana.rest.ApiInterface;
import com.valtezo.elsoltana.utils.Const;
import com.valtezo.elsoltana.utils.SessionManager;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends AppCompatActivity {
    ApiInterface apiService;
    /**
     * Delay in milliseconds between showing the animation and starting the requests; 2300 gives
     * 2.3 seconds.
     */
    private static int SPLASH_TIME_OUT = 2300;
    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Created before the locale check because the callbacks below read them after the delay.
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        session = new SessionManager(getApplicationContext());

        // Uses contains rather than equals, so any language code containing "ar" takes this
        // branch. Any other language goes through setLocale, and the restarted instance checks
        // again.
        if (getResources().getConfiguration().locale.getLanguage().contains("ar")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            //declare imageview and set animation to that
            //progress icon
            ImageView loadingView = (ImageView) findViewById(R.id.loadingicon);
            loadingView.setBackgroundResource(R.drawable.animation);
            // The cast only succeeds if the background resource is an animation-list drawable.
            final AnimationDrawable loadingAnimation = (AnimationDrawable) loadingView.getBackground();
            loadingAnimation.start();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // With no active network nothing is requested and no message is shown, so the
                    // user stays on the splash.
                    if (isNetworkConnected())
                    {
                        // The city chain and the question request run in parallel, and navigation
                        // waits only for the chain. The question response may therefore arrive
                        // after this activity has finished.
                        getAllCity();
                        getAllQuestion();

                    }

                }

            }, SPLASH_TIME_OUT);


        } else {

            setLocale("ar");
        }


    }

    /**
     * First link of a chain: cities, then ResDep, then meal categories, then navigation; a failure
     * or an HTTP error status at any link shows a toast and stops the chain, leaving the user on the
     * splash.
     */
    public void getAllCity() {

        Call<CitiesRespone> call = apiService.getCities();
        call.enqueue(new Callback<CitiesRespone>() {
            @Override
            public void onResponse(Call<CitiesRespone> call, Response<CitiesRespone> response) {
                // A response with no body (an HTTP error status) shows a toast and halts the chain.
                if (response.body() == null) {
                    TastyToast.makeText(getApplicationContext(), getString(R.string.server_error), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    return;
                }
                // The name list is built in the same order as the array, so index i in
                // CityStringArrayStatic names CityArrayStatic[i].
                City[] cities = response.body().getCity();
                Const.CityArrayStatic=cities;
                Const.CityStringArrayStatic=new ArrayList<>();
                for (int i=0;i<cities.length;i++)
                {
                    Const.CityStringArrayStatic.add(cities[i].getCity_name());
                }

                // The next link starts only after the cities are stored.
                getAllResDep();
            }

            @Override
            public void onFailure(Call<CitiesRespone> call, Throwable t) {
                // Network and response-parsing failures end the chain here with a toast; no retry
                // follows.
                TastyToast.makeText(getApplicationContext(), "لايوجد اتصال بالانترنت", TastyToast.LENGTH_LONG, TastyToast.ERROR);

            }
        });

    }

    public void getAllResDep() {

        Call<ResDepRespone> call = apiService.getResDep();
        call.enqueue(new Callback<ResDepRespone>() {
            @Override
            public void onResponse(Call<ResDepRespone> call, Response<ResDepRespone> response) {
                if (response.body() == null) {
                    TastyToast.makeText(getApplicationContext(), getString(R.string.server_error), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    return;
                }
                ResDep[] resDeps = response.body().getResDep();
                // Stored as received; no separate name list is built for these.
                Const.ResDepArrayStatic=resDeps;
                getAllCatMales();
            }

            @Override
            public void onFailure(Call<ResDepRespone> call, Throwable t) {
                TastyToast.makeText(getApplicationContext(), "لايوجد اتصال بالانترنت", TastyToast.LENGTH_LONG, TastyToast.ERROR);

            }
        });

    }

    public void getAllCatMales() {

        Call<malesCatResponse> call = apiService.getCatMales();
        call.enqueue(new Callback<malesCatResponse>() {
            @Override
            public void onResponse(Call<malesCatResponse> call, Response<malesCatResponse> response) {
                if (response.body() == null) {
                    TastyToast.makeText(getApplicationContext(), getString(R.string.server_error), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    return;
                }
                Males_name[] malesNames =response.body().getMales_name();
                Const.MalesCatesArrayStatic=malesNames;
                // Filled in the same loop order as MalesCatesArrayStatic, so a position in this
                // list is also an index into that array. The menu screen relies on this when it
                // maps a category id to a spinner position.
                Const.MalesStringArrayStatic=new ArrayList<>();

                for (int i=0;i<malesNames.length;i++)
                {
                    Const.MalesStringArrayStatic.add(malesNames[i].getCat_males_name());
                }

                // Reached only after all three data sets are stored, so either destination can
                // read them from Const.
                if (session.isLoggedIn()) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }

                // close this activity
                finish();
            }

            @Override
            public void onFailure(Call<malesCatResponse> call, Throwable t) {
                TastyToast.makeText(getApplicationContext(), "لايوجد اتصال بالانترنت", TastyToast.LENGTH_LONG, TastyToast.ERROR);

            }
        });

    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only checks that an active network exists, not that the server is reachable. An
        // unreachable server shows up later through onFailure.
        return cm.getActiveNetworkInfo() != null;
    }


    public void getAllQuestion() {

        Call<QuestionRespons> call = apiService.getQues();
        call.enqueue(new Callback<QuestionRespons>() {
            @Override
            public void onResponse(Call<QuestionRespons> call, Response<QuestionRespons> response) {
                // An empty body stores nothing.
                if (response.body()!=null) {

                    // Kept only in the session; nothing on this screen reads it.
                    session.setQuestionResponse(response.body());
                }
            }

            @Override
            public void onFailure(Call<QuestionRespons> call, Throwable t) {
                TastyToast.makeText(getApplicationContext(), "لايوجد اتصال بالانترنت", TastyToast.LENGTH_LONG, TastyToast.ERROR);

            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Sets both the JVM default locale and this context's resource configuration. It then starts a
     * fresh SplashActivity and finishes this one, so the layout is rebuilt under the new locale.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        Intent refresh = new Intent(this, SplashActivity.class);
        startActivity(refresh);
        finish();
    }
}
