package com.valtezo.elsoltana;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.valtezo.elsoltana.activity.SplashActivity;
import com.valtezo.elsoltana.model.EmployeData;
import com.valtezo.elsoltana.rest.ApiClient;
import com.valtezo.elsoltana.rest.ApiInterface;
import com.valtezo.elsoltana.utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, started once per JVM on a free port
 * unless -Dapi.base.url names one already running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ar")
public abstract class AppTest {
    protected static Backend backend;
    private static HttpServer failing;
    private static int failingStatus;
    private static String failingBody;

    /** The host's start of the app's content providers: FirebaseInitProvider sets up FirebaseApp. */
    @Before
    public void startProviders() {
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.valtezo.elsoltana.firebaseinitprovider");
    }

    @Before
    public void startBackend() {
        String url = System.getProperty("api.base.url", "");
        if (backend == null && url.isEmpty()) {
            backend = Backend.start(0);
            System.setProperty("api.base.url", backend.baseUrl());
        }
        if (backend != null) {
            backend.reset();
        }
    }

    /** JobManager is a static singleton: drop it with this test's application. */
    @After
    public void closeJobManager() {
        JobManager manager = JobManager.instance();
        manager.cancelAll();
        Object storage = ReflectionHelpers.getField(manager, "mJobStorage");
        ((android.database.sqlite.SQLiteOpenHelper) ReflectionHelpers.getField(storage, "mDbHelper")).close();
        ReflectionHelpers.callInstanceMethod(manager, "destroy");
    }

    /** Back to the backend stand-in after a test that pointed the app at another server. */
    @After
    public void backToBackend() {
        ReflectionHelpers.setStaticField(ApiClient.class, "retrofit", null);
    }

    /**
     * Points the app, and the screens already open, at a server that answers every request with
     * this HTTP status and body, as a failing backend does.
     */
    protected static void serverAnswers(int status, String body, Activity... open) throws IOException {
        failingStatus = status;
        failingBody = body;
        if (failing == null) {
            failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            failing.createContext("/", ex -> {
                byte[] out = failingBody.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(failingStatus, out.length == 0 ? -1 : out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            failing.start();
        }
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + failing.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        ReflectionHelpers.setStaticField(ApiClient.class, "retrofit", retrofit);
        for (Activity screen : open) {
            ReflectionHelpers.setField(screen, "apiService", retrofit.create(ApiInterface.class));
        }
    }

    protected static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /** Stores cook 1 in the session as a finished activation would. */
    protected static EmployeData logIn() {
        Gson gson = new Gson();
        EmployeData cook = gson.fromJson(gson.toJson(backend.cook("1")), EmployeData.class);
        session().setLogin(true);
        session().setEmpData(cook);
        return cook;
    }

    /** Runs the splash, which loads the lookups into Const and the questions into the session. */
    protected static Activity splash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        return next(splash);
    }

    /** Idles the main looper until the condition holds (HTTP answers arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    fail("condition not reached in time");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives a request that must not have been sent time to be answered. */
    protected static void settle() {
        final long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the activity to start another one, then creates and shows that one. */
    protected static <T extends Activity> T next(final Activity from) {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return start(started[0]);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        assertNotNull(intent.getComponent());
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The view showing exactly this text, as a user finds a button by its label. */
    protected static View find(Activity activity, String text) {
        View found = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view " + text, found);
        return found;
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a user sees on the screen, in layout order. */
    protected static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
