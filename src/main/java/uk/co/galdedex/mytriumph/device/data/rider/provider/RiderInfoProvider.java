/*
 * Hands out the signed-in rider. The single instance is created on first use. Each call reads the
 * stored session from SecurePrefs again and builds a fresh RiderInfo, so a newly stored session
 * shows on the next call.
 */
package uk.co.galdedex.mytriumph.device.data.rider.provider;

import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.device.data.rider.model.RiderInfo;

/**
 * Gives the signed-in rider from the stored session.
 */
public class RiderInfoProvider {
    private static RiderInfoProvider instance;

    public static synchronized RiderInfoProvider getInstance() {
        if (instance == null) {
            instance = new RiderInfoProvider();
        }
        return instance;
    }

    /**
     * Null when nobody is signed in.
     */
    public RiderInfo getRiderInfo() {
        UserSession session = SecurePrefs.getInstance().getUserProfile();
        if (session == null) {
            return null;
        }
        RiderInfo riderInfo = new RiderInfo();
        // The biker id goes into the field named status.
        riderInfo.status = session.bikerId;
        return riderInfo;
    }
}
