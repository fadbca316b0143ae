/*
 * Posts a recurring reminder notification. scheduleJob queues the first run. Each run takes its
 * text from the question response that SessionManager stores, posts a notification that opens
 * SplashActivity, and queues the next run 7 to 9 days later. One scheduleJob call therefore starts
 * a chain that goes on only while each run reaches its rescheduling step.
 */
package com.valtezo.elsoltana.jobs;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.activity.SplashActivity;
import com.valtezo.elsoltana.utils.SessionManager;

import java.util.concurrent.TimeUnit;

public class WeekSyncJob extends Job {

    /**
     * Must equal the case label in JobCreatorSoltana, because a tag the creator does not recognise
     * gets no job.
     */
    public static final String TAG = "Week_Sync_Job";

    @Override
    @NonNull
    protected Result onRunJob(Params params) {
        SessionManager sessionManager= new SessionManager(getContext());
        // The message comes from the stored question response. If the session holds none, the
        // message is null and the notification shows no text.
        String message=sessionManager.getQuestionResponse().getMessageEmpweek();
        String CHANNEL_ID = "my_channel_01";

        Intent intent = new Intent(getContext(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
//Set sound of notification
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new  NotificationCompat.Builder(getContext(), CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("طبخ السلطانة")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 0, so each week's notification replaces one still showing instead of
        // stacking beside it.
        notificationManager.notify(0 , notificationBuilder.build());
        // Reschedule for the following week
        new JobRequest.Builder(WeekSyncJob.TAG)
                .setExecutionWindow(TimeUnit.DAYS.toMillis(7), TimeUnit.DAYS.toMillis(9))
                .build()
                .schedule();

        // Returns success after queuing the next run, so the chain rests on that queued request
        // rather than on a library retry.
        return Result.SUCCESS;
    }

    /**
     * The window is in milliseconds, so the first run comes 30 to 40 s after this call.
     */
    public static void scheduleJob() {
        new JobRequest.Builder(WeekSyncJob.TAG)
                .setExecutionWindow(30_000L, 40_000L)
                .build()
                .schedule();
    }
}
