// Stand-in for the Places SDK (needs Google Play services; the served 6.x has another API): a place read from a Place Details reply.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Place {
    public enum Field {
        ID("place_id"), NAME("name"), ADDRESS("formatted_address"), LAT_LNG("geometry"), ADDRESS_COMPONENTS("address_components");

        /** The name of the field in the Place Details web API. */
        public final String apiName;

        Field(String apiName) { this.apiName = apiName; }
    }

    /**
     * Only two of the real SDK's many place types.
     */
    public enum Type { LOCALITY, SUBLOCALITY_LEVEL_1 }

    private final JSONObject result;

    /** @param result the "result" object of a Place Details reply */
    public Place(JSONObject result) { this.result = result; }

    private String string(String key) { return result.has(key) ? result.optString(key) : null; }

    public String getId() { return string("place_id"); }
    public String getName() { return string("name"); }
    public String getAddress() { return string("formatted_address"); }
    public String getPhoneNumber() { return string("international_phone_number") != null ? string("international_phone_number") : string("formatted_phone_number"); }
    public Double getRating() { return result.has("rating") ? result.optDouble("rating") : null; }

    public LatLng getLatLng() {
        JSONObject location = result.optJSONObject("geometry") != null ? result.optJSONObject("geometry").optJSONObject("location") : null;
        return location != null ? new LatLng(location.optDouble("lat"), location.optDouble("lng")) : null;
    }

    public AddressComponents getAddressComponents() {
        JSONArray parts = result.optJSONArray("address_components");
        if (parts == null) return null;
        List<AddressComponent> list = new ArrayList<>();
        for (int i = 0; i < parts.length(); i++) {
            JSONObject part = parts.optJSONObject(i);
            List<String> types = new ArrayList<>();
            JSONArray t = part.optJSONArray("types");
            for (int j = 0; t != null && j < t.length(); j++) types.add(t.optString(j));
            list.add(new AddressComponent(part.optString("long_name"), types));
        }
        return new AddressComponents(list);
    }
}
