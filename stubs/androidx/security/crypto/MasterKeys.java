// Stand-in for AndroidX security-crypto's MasterKeys: the Android keystore it needs is missing here, so the
// alias is only named; EncryptedSharedPreferences hands on to plain SharedPreferences.
package androidx.security.crypto;

import java.security.GeneralSecurityException;
import java.io.IOException;

public final class MasterKeys {
    public static final String AES256_GCM_SPEC = "_androidx_security_master_key_";

    private MasterKeys() {}

    /**
     * Returns keySpec itself; the real one returns a keystore alias.
     */
    public static String getOrCreate(String keySpec) throws GeneralSecurityException, IOException { return keySpec; }
}
