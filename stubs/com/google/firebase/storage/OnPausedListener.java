// Stand-in for the unserved Firebase Storage library: told when an upload has paused.
package com.google.firebase.storage;

public interface OnPausedListener<T> {
    void onPaused(T snapshot);
}
