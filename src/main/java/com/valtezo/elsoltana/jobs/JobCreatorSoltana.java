/*
 * Turns a job tag into a Job for the Evernote job library: WeekSyncJob.TAG yields a fresh
 * WeekSyncJob, and any other tag yields null, so no job is built.
 */
package com.valtezo.elsoltana.jobs;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.firebase.client.annotations.Nullable;

public class JobCreatorSoltana implements JobCreator {

    @Override
    @Nullable
    public Job create(@NonNull String tag) {
        switch (tag) {
            case WeekSyncJob.TAG:
                return new WeekSyncJob();
            default:
                return null;
        }
    }
}
