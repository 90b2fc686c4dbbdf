// Stand-in for Firebase Storage's OnProgressListener (Firebase needs Google Play services and Google's servers).
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
