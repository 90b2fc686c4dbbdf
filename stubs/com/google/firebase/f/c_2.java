// Stand-in for Firebase Dynamic Links' ShortDynamicLink, under the short name the code uses
// (Firebase needs Google Play services and Google's servers).
package com.google.firebase.f;

import android.net.Uri;

public interface c_2 {
    Uri getShortLink();
}
