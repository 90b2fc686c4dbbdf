/*
 * Sends biker profile requests. getBiker fetches the current biker as a JSON object. The two
 * create methods build a JSON body from profile fields and send it as a PUT to the bikers
 * endpoint. They differ only in whether years_of_riding is included.
 */
package uk.co.galdedex.mytriumph.api.request;

import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.cloud.api.CloudApiExecutor;

public class BikerApi extends BaseApi{
    /**
     * Log tag. Where a method parameter is also named tag, as in getBiker, the parameter shadows
     * this field.
     */
    private final String tag = BikerApi.class.getSimpleName();
    public BikerApi() {
        super(CloudApiExecutor.create());
    }

    @Override
    public void getBiker(String tag){
        get("https://cloud.rider-app.example/coreapi-v4/api/biker", tag);
    }
    public void createBiker(int id, String title, String firstname, String lastname, String dob,
                            String country, String timeZoneId, String langkey, String type) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("title", title);
            jsonObject.put("first_name", firstname);
            jsonObject.put("last_name", lastname);
            // Each " / " separator becomes "-", so "12 / 05 / 1990" is sent as "12-05-1990"; other
            // formats pass through unchanged.
            jsonObject.put("date_of_birth", dob.replace(" / ", "-"));
            jsonObject.put("country", country);
            jsonObject.put("time_zone_id", timeZoneId);
            jsonObject.put("lang_key", langkey);
        } catch (Exception ex){
            Logger.logInfo(tag, "Exception: " + ex.getMessage());
        }
        // Sent as a PUT through submitJson, not as a POST.
        submitJson("https://cloud.rider-app.example/coreapi-v4/api/bikers", jsonObject, type);
    }

    public void createBikerWithYearsRiding(int id, String title, String firstname, String lastname, String dob,
                            String country, String years_of_riding, String timeZoneId, String langkey, String type) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("title", title);
            jsonObject.put("first_name", firstname);
            jsonObject.put("last_name", lastname);
            jsonObject.put("date_of_birth", dob.replace(" / ", "-"));
            jsonObject.put("country", country);
            // Stored as the string passed in, not converted to a number.
            jsonObject.put("years_of_riding", years_of_riding);
            jsonObject.put("time_zone_id", timeZoneId);
            jsonObject.put("lang_key", langkey);
        } catch (Exception ex){
            Logger.logInfo(tag, "Exception: " + ex.getMessage());
        }
        submitJson("https://cloud.rider-app.example/coreapi-v4/api/bikers", jsonObject, type);
    }
}
