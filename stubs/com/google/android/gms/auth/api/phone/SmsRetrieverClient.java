// Stand-in for Google Play services' SmsRetrieverClient (it needs Google Play services to read incoming SMS).
// Starting the retriever succeeds; a message then arrives as the SMS_RETRIEVED_ACTION broadcast, which a run may send.
package com.google.android.gms.auth.api.phone;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SmsRetrieverClient {
    SmsRetrieverClient(Context context) {}

    public Task<Void> startSmsRetriever() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        // Always succeeds here, while Play services' task can fail with an ApiException.
        source.setResult(null);
        return source.getTask();
    }
}
