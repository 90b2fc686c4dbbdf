// Stand-in for Firebase Storage's OnPausedListener (Firebase needs Google Play services and Google's servers).
package com.google.firebase.storage;

public interface OnPausedListener<ProgressT> {
    void onPaused(ProgressT snapshot);
}
