/*
 * Checks the questions screen, the contact form, the weekly reminder job and the toolbar menu,
 * each against the logged-in session and test backend from AppTest. The contact test sends through
 * SaveData and then reads the backend's stored messages and the field's text on success and on
 * failure. The reminder test re-runs application onCreate to show the job is scheduled only once,
 * starts it through PlatformJobService, and then checks the posted notification and the
 * rescheduled request.
 */
package com.valtezo.elsoltana;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.content.Context;
import android.os.PersistableBundle;
import android.widget.EditText;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.v21.PlatformJobService;
import com.valtezo.elsoltana.activity.ContactUsActivity;
import com.valtezo.elsoltana.activity.LoginActivity;
import com.valtezo.elsoltana.activity.QuestionsActivity;
import com.valtezo.elsoltana.activity.SplashActivity;
import com.valtezo.elsoltana.jobs.WeekSyncJob;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Questions, contact us, the weekly reminder and the navigation of BaseActivity.
 */
public class MiscTest extends AppTest {

    @Test
    public void questionsListStoredQuestions() {
        logIn();
        splash();
        // The splash must run first, since the stored questions are only shown after it has run.
        Activity questions = Robolectric.buildActivity(QuestionsActivity.class).setup().get();
        assertTrue(texts(questions).contains("كيف أقبل الطلب؟"));
        assertTrue(texts(questions).contains("افتح الطلب الجديد من قائمة الطلبات واضغط قبول."));
    }

    @Test
    public void contactUsSendsTheMessageAndClearsTheField() throws Exception {
        logIn();
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        EditText message = contact.findViewById(R.id.MassageDes);
        // SaveData is the click handler; it is called with a null view, so it must not read its
        // argument.
        contact.SaveData(null);
        assertEquals(contact.getString(R.string.field_requird), message.getError());

        message.setText("اريد تغيير رقم جوالي");
        contact.SaveData(null);
        waitFor(() -> "تم ارسال الرسالة بنجاح".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.contactMessages().size());
        assertEquals("اريد تغيير رقم جوالي", backend.contactMessages().get(0).get("contact_details"));
        // On success the field is cleared; on the 500 failure below the text stays.
        assertEquals("", message.getText().toString());

        message.setText("اريد تغيير مدينتي");
        serverAnswers(500, "", contact);
        contact.SaveData(null);
        waitFor(() -> contact.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("اريد تغيير مدينتي", message.getText().toString());
    }

    @Test
    public void weeklyReminderIsScheduledOnceAndPostsTheStoredMessage() throws Exception {
        logIn();
        splash();
        // Running application onCreate a second time still leaves exactly one request under
        // WeekSyncJob.TAG.
        RuntimeEnvironment.getApplication().onCreate();
        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(WeekSyncJob.TAG);
        assertEquals(1, requests.size());

        final PlatformJobService service = Robolectric.setupService(PlatformJobService.class);
        // Only the job id matters here; it tells the platform service which scheduled request to
        // run.
        service.onStartJob(new JobParameters(null, null, requests.iterator().next().getJobId(), new PersistableBundle(),
                null, null, 0, false, false, false, null, null, null));
        waitFor(() -> shadowOf(service).getIsJobFinished());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is looked up as notification id 0, and its content intent opens
        // SplashActivity.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("رسالة الأسبوع للطباخين: حدّث قائمتك وأوقات عملك", shadowOf(notification).getContentText());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        requests = JobManager.instance().getAllJobRequestsForTag(WeekSyncJob.TAG);
        assertEquals(1, requests.size());
        // After running, the job stays a single request, now starting 7 days (604800000 ms) out.
        assertEquals(TimeUnit.DAYS.toMillis(7), requests.iterator().next().getStartMs());
    }

    @Test
    public void toolbarMenuLeadsToQuestionsContactAndLogsOut() {
        logIn();
        Activity home = splash();
        shadowOf(home).clickMenuItem(R.id.nav_questions);
        assertEquals(QuestionsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.nav_contact);
        assertEquals(ContactUsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Logout clears the session and its EmployeData, starts LoginActivity and finishes the
        // home screen.
        shadowOf(home).clickMenuItem(R.id.nav_logout);
        assertFalse(session().isLoggedIn());
        assertNull(session().getEmpData());
        assertTrue(next(home) instanceof LoginActivity);
        assertTrue(home.isFinishing());
    }
}
