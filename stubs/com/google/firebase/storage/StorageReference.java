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

    /** A reference below this one. */
    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Starts copying the file:// Uri to this path; the outcome comes to the task's listeners. */
    public UploadTask putFile(Uri fileUri) {
        UploadTask task = new UploadTask(fileUri, new File(storage.rootDirectory(), path));
        task.start();
        return task;
    }
}
