/*
 * A serializable class whose constructor accepts user-profile values but stores none of them, so
 * every instance carries no state.
 */
package com.auth0.android.e;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class c_2 implements Serializable {


    public c_2(String userId, String email, String name, String nickname, String pictureURL, boolean emailVerified, String username, Date createdAt, List<Object> identities, Map<String, Object> userMetadata, Map<String, Object> appMetadata, Map<String, Object> extraInfo, String familyName) {
    }
}
