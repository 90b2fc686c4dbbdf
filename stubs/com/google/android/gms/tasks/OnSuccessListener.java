// Stand-in for Google Play services tasks' OnSuccessListener (Play services code needs Google Play services).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
