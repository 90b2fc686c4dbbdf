/*
 * Checks a VIN through the Vin library's lookup and returns a VinDetail for it, or null.
 */
package uk.co.galdedex.mytriumph.rideplanner;

import android.app.Application;

import com.quaterio.vinvalidation.Vin;
import com.quaterio.vinvalidation.VinDetail;

import org.json.JSONException;
import org.json.JSONObject;

public   class VinLookup {


    public VinLookup(Application application) {

    }


    /**
     * Returns null for a null or empty VIN, a null reply, a reply that is not valid JSON, or a
     * reply holding error_code; the VinDetail is built from the VIN alone, not from the reply.
     */
    public VinDetail lookupVinDetail(String vinNumber) {
        VinDetail vinDetail = null;
        if (vinNumber != null && !vinNumber.isEmpty()) {
            Vin vin = Vin.create();
            String vinResponse = vin.getvindetails(vinNumber);
            if (vinResponse != null) {
                try {
                    JSONObject vinJSONResponse = new JSONObject(vinResponse);
                    if (!vinJSONResponse.has("error_code")) {
                        vinDetail = VinDetail.create(vinNumber);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }
        return vinDetail;
    }

}
