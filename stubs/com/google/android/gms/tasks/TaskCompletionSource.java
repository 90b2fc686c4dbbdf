// Stand-in for Google Play services tasks' TaskCompletionSource (Play services code needs Google Play services).
// The other stand-ins make their tasks with it.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<TResult>() {};

    public Task<TResult> getTask() { return task; }

    public void setResult(TResult result) { task.finish(result, null); }

    public void setException(Exception e) { task.finish(null, e); }
}
