package com.valtezo.elsoltana;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valtezo.elsoltana.activity.LoginActivity;
import com.valtezo.elsoltana.activity.MainActivity;
import com.valtezo.elsoltana.activity.SplashActivity;
import com.valtezo.elsoltana.utils.Const;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app started from its launcher. Also the README's way to start the app: it prints the
 * screen the launcher reaches and that screen's texts.
 */
public class StartTest extends AppTest {

    @Test
    @Config(qualifiers = "en-rUS")
    public void launcherSwitchesToArabicLoadsLookupsAndOpensLogin() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = start(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        Activity splash = next(launcher);
        assertEquals("ar", splash.getResources().getConfiguration().locale.getLanguage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        Activity screen = next(splash);

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
        assertTrue(screen instanceof LoginActivity);
        assertEquals(3, Const.CityArrayStatic.length);
        assertEquals("الرياض", Const.CityStringArrayStatic.get(0));
        assertEquals(2, Const.ResDepArrayStatic.length);
        assertEquals("حلويات", Const.MalesStringArrayStatic.get(1));
        waitFor(() -> session().getQuestionResponse().getQuestion() != null);
        assertEquals(3, session().getQuestionResponse().getQuestion().size());
    }

    @Test
    public void loggedInCookGoesStraightToHome() {
        logIn();
        Activity home = splash();
        assertTrue(home instanceof MainActivity);
    }
}
