// Stand-in for the unserved Firebase Storage library: a local folder that stands for the storage bucket.
package com.google.firebase.storage;

import java.io.File;

/**
 * Files are stored under the directory named by the system property "firebase.storage.dir", or
 * else under "firebase-storage" in java.io.tmpdir (read at each upload).
 */
public class FirebaseStorage {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    File rootDirectory() {
        String dir = System.getProperty("firebase.storage.dir");
        return dir != null ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
    }
}
