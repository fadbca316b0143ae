// Stand-in for the unserved Firebase Storage library: copies a file in chunks on a background thread.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * Copies the source file to the target in 8 KiB chunks, posting progress after each chunk.
 * pause() stops after the current chunk (the partial copy stays; there is no resume), cancel()
 * stops, deletes the partial copy and fails with a CancellationException. Every listener runs on
 * the main looper, and a listener added after the outcome still gets it.
 */
public class UploadTask {

    private static final int CHUNK = 8 * 1024;

    /** How one kind of listener is told. */
    private interface Delivery<L> {
        void to(L listener);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Uri source;
    private final File target;

    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners =
            new ArrayList<OnSuccessListener<? super TaskSnapshot>>();
    private final List<OnFailureListener> failureListeners = new ArrayList<OnFailureListener>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners =
            new ArrayList<OnProgressListener<? super TaskSnapshot>>();
    private final List<OnPausedListener<? super TaskSnapshot>> pausedListeners =
            new ArrayList<OnPausedListener<? super TaskSnapshot>>();

    // Guarded by this.
    private boolean ended;
    private boolean cancelRequested;
    private boolean pauseRequested;
    private TaskSnapshot successResult;
    private Exception failureResult;
    private TaskSnapshot pausedAt;

    UploadTask(Uri source, File target) {
        this.source = source;
        this.target = target;
    }

    void start() {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                copy();
            }
        }, "firebase-storage-upload");
        worker.setDaemon(true);
        worker.start();
    }

    /** Asks the copy to stop after the current chunk; false if it is not running. */
    public synchronized boolean pause() {
        if (ended || pausedAt != null || cancelRequested) {
            return false;
        }
        pauseRequested = true;
        return true;
    }

    /** Stops the upload and deletes the partial copy; false if it has already ended. */
    public synchronized boolean cancel() {
        if (ended || cancelRequested) {
            return false;
        }
        cancelRequested = true;
        if (pausedAt != null) {
            target.delete();
            fail(new CancellationException("The upload was cancelled."));
        }
        return true;
    }

    public synchronized UploadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        final Exception e = failureResult;
        if (e != null) {
            post(Collections.singletonList(listener), l -> l.onFailure(e));
        }
        return this;
    }

    public synchronized UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        final TaskSnapshot snapshot = successResult;
        if (snapshot != null) {
            post(Collections.<OnSuccessListener<? super TaskSnapshot>>singletonList(listener), l -> l.onSuccess(snapshot));
        }
        return this;
    }

    public synchronized UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public synchronized UploadTask addOnPausedListener(OnPausedListener<? super TaskSnapshot> listener) {
        pausedListeners.add(listener);
        final TaskSnapshot snapshot = pausedAt;
        if (snapshot != null && !cancelRequested) {
            post(Collections.<OnPausedListener<? super TaskSnapshot>>singletonList(listener), l -> l.onPaused(snapshot));
        }
        return this;
    }

    private void copy() {
        long done = 0;
        long total = 0;
        Exception error = null;
        try {
            File file = new File(source.getPath());
            if (!file.isFile()) {
                throw new IOException("File not found: " + file);
            }
            total = file.length();
            target.getParentFile().mkdirs();
            InputStream in = new FileInputStream(file);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[CHUNK];
                    int n;
                    while (!stopRequested() && (n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        postProgress(new TaskSnapshot(done, total, null));
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            error = e;
        }
        finish(done, total, error);
    }

    private synchronized boolean stopRequested() {
        return cancelRequested || pauseRequested;
    }

    private synchronized void finish(long done, long total, Exception error) {
        if (cancelRequested || error != null) {
            target.delete();
            fail(cancelRequested ? new CancellationException("The upload was cancelled.") : error);
        } else if (pauseRequested && done < total) {
            final TaskSnapshot snapshot = pausedAt = new TaskSnapshot(done, total, null);
            post(pausedListeners, l -> l.onPaused(snapshot));
        } else {
            ended = true;
            final TaskSnapshot snapshot = successResult = new TaskSnapshot(done, total, Uri.fromFile(target));
            post(successListeners, l -> l.onSuccess(snapshot));
        }
    }

    // Called with the lock held.
    private void fail(final Exception e) {
        ended = true;
        failureResult = e;
        post(failureListeners, l -> l.onFailure(e));
    }

    /** Tells the listeners registered now, on the main looper. */
    private <L> void post(List<L> listeners, final Delivery<L> delivery) {
        final List<L> copy = new ArrayList<L>(listeners);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (L listener : copy) {
                    delivery.to(listener);
                }
            }
        });
    }

    // The listeners are read when the progress is delivered, so those added on the main thread
    // right after putFile see every chunk.
    private void postProgress(final TaskSnapshot snapshot) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<OnProgressListener<? super TaskSnapshot>> listeners;
                synchronized (UploadTask.this) {
                    listeners = new ArrayList<OnProgressListener<? super TaskSnapshot>>(progressListeners);
                }
                for (OnProgressListener<? super TaskSnapshot> listener : listeners) {
                    listener.onProgress(snapshot);
                }
            }
        });
    }

    /** The state of an upload at one moment. */
    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;
        private final Uri downloadUrl;

        TaskSnapshot(long bytesTransferred, long totalByteCount, Uri downloadUrl) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
            this.downloadUrl = downloadUrl;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }

        /** The file:// Uri of the stored copy once the upload has succeeded, else null. */
        public Uri getDownloadUrl() {
            return downloadUrl;
        }
    }
}
