// Stand-in for the Facebook SDK's CallbackManager (Facebook sign-in needs Facebook's app and servers): the login
// stand-in answers at once, so no activity result is ever Facebook's.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {}

        public static CallbackManager create() {
            // Never claims a result, unlike the SDK's manager.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
