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

    private enum State { RUNNING, PAUSED, DONE }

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
    private State state = State.RUNNING;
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
        if (state != State.RUNNING || cancelRequested) {
            return false;
        }
        pauseRequested = true;
        return true;
    }

    /** Stops the upload and deletes the partial copy; false if it has already ended. */
    public synchronized boolean cancel() {
        if (state == State.DONE || cancelRequested) {
            return false;
        }
        cancelRequested = true;
        if (state == State.PAUSED) {
            target.delete();
            fail(new CancellationException("The upload was cancelled."));
        }
        return true;
    }

    public synchronized UploadTask addOnFailureListener(final OnFailureListener listener) {
        failureListeners.add(listener);
        if (failureResult != null) {
            final Exception e = failureResult;
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(e);
                }
            });
        }
        return this;
    }

    public synchronized UploadTask addOnSuccessListener(final OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        if (successResult != null) {
            final TaskSnapshot snapshot = successResult;
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(snapshot);
                }
            });
        }
        return this;
    }

    public synchronized UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public synchronized UploadTask addOnPausedListener(final OnPausedListener<? super TaskSnapshot> listener) {
        pausedListeners.add(listener);
        if (state == State.PAUSED && !cancelRequested) {
            final TaskSnapshot snapshot = pausedAt;
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPaused(snapshot);
                }
            });
        }
        return this;
    }

    private void copy() {
        long done = 0;
        long total = 0;
        Exception error = null;
        try {
            if (target == null) {
                throw new IllegalArgumentException("Cannot upload to the storage root.");
            }
            if (source == null || !"file".equals(source.getScheme()) || source.getPath() == null) {
                throw new IllegalArgumentException("Only file:// Uris can be uploaded: " + source);
            }
            File file = new File(source.getPath());
            if (!file.isFile()) {
                throw new IOException("File not found: " + file);
            }
            total = file.length();
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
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
        if (cancelRequested) {
            deletePartial();
            fail(new CancellationException("The upload was cancelled."));
        } else if (error != null) {
            deletePartial();
            fail(error);
        } else if (pauseRequested && done < total) {
            state = State.PAUSED;
            pausedAt = new TaskSnapshot(done, total, null);
            final TaskSnapshot snapshot = pausedAt;
            final List<OnPausedListener<? super TaskSnapshot>> listeners =
                    new ArrayList<OnPausedListener<? super TaskSnapshot>>(pausedListeners);
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (OnPausedListener<? super TaskSnapshot> listener : listeners) {
                        listener.onPaused(snapshot);
                    }
                }
            });
        } else {
            state = State.DONE;
            successResult = new TaskSnapshot(done, total, Uri.fromFile(target));
            final TaskSnapshot snapshot = successResult;
            final List<OnSuccessListener<? super TaskSnapshot>> listeners =
                    new ArrayList<OnSuccessListener<? super TaskSnapshot>>(successListeners);
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (OnSuccessListener<? super TaskSnapshot> listener : listeners) {
                        listener.onSuccess(snapshot);
                    }
                }
            });
        }
    }

    private void deletePartial() {
        if (target != null) {
            target.delete();
        }
    }

    // Called with the lock held.
    private void fail(final Exception e) {
        state = State.DONE;
        failureResult = e;
        final List<OnFailureListener> listeners = new ArrayList<OnFailureListener>(failureListeners);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (OnFailureListener listener : listeners) {
                    listener.onFailure(e);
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
