// Stand-in for Firebase Dynamic Links' DynamicLink.Builder, under the short name the code uses
// (Firebase needs Google Play services and Google's servers).
package com.google.firebase.f;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class a_2 {
    private final b_2 links;
    private Uri link;

    a_2(b_2 links) { this.links = links; }

    public a_2 setLink(Uri link) {
        this.link = link;
        return this;
    }

    /**
     * Completes at once here, with the short link on the long link's own host rather than a
     * dynamic-link domain.
     */
    public Task<c_2> buildShortDynamicLink() {
        TaskCompletionSource<c_2> source = new TaskCompletionSource<>();
        if (link == null || link.getAuthority() == null) {
            source.setException(new IllegalArgumentException("a link with a host must be set"));
        } else {
            Uri shortLink = links.shorten(link);
            source.setResult(() -> shortLink);
        }
        return source.getTask();
    }
}
