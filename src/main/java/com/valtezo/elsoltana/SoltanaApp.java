package com.valtezo.elsoltana;

import android.app.Application;

import com.evernote.android.job.JobManager;
import com.valtezo.elsoltana.jobs.JobCreatorSoltana;
import com.valtezo.elsoltana.jobs.WeekSyncJob;

/**
 * Registers the app's jobs and schedules the weekly reminder the first time the app starts.
 */
public class SoltanaApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        JobManager.create(this).addJobCreator(new JobCreatorSoltana());
        if (JobManager.instance().getAllJobRequestsForTag(WeekSyncJob.TAG).isEmpty()) {
            WeekSyncJob.scheduleJob();
        }
    }
}
