// Stand-in for the unserved Firebase Storage library: a path in the local storage folder.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** A reference below this one; empty segments are dropped and ".." is refused. */
    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty() || segment.equals(".")) {
                continue;
            }
            if (segment.equals("..")) {
                throw new IllegalArgumentException("'..' is not allowed in a storage path: " + pathString);
            }
            if (joined.length() > 0) {
                joined.append('/');
            }
            joined.append(segment);
        }
        return new StorageReference(storage, joined.toString());
    }

    /** Starts copying the file:// Uri to this path; the outcome comes to the task's listeners. */
    public UploadTask putFile(Uri fileUri) {
        File target = path.isEmpty() ? null : new File(storage.rootDirectory(), path);
        UploadTask task = new UploadTask(fileUri, target);
        task.start();
        return task;
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
