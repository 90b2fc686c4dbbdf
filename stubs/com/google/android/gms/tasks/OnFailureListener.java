// Stand-in for Google Play services tasks' OnFailureListener (Play services code needs Google Play services).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
