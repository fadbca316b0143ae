// Stand-in for the unserved Firebase Storage library: told after each uploaded chunk.
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
