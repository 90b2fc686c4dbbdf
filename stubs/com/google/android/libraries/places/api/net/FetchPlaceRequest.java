// Stand-in for the Places SDK (needs Google Play services; the served 6.x has another API): a request for one place's details.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import java.util.ArrayList;
import java.util.List;

public final class FetchPlaceRequest {
    /**
     * Read directly by PlacesClient in this stub, whereas the SDK's request exposes them through
     * getters such as getPlaceId and getPlaceFields.
     */
    final String placeId;
    final List<Place.Field> fields;
    final AutocompleteSessionToken sessionToken;

    private FetchPlaceRequest(Builder builder) {
        placeId = builder.placeId;
        fields = builder.fields;
        sessionToken = builder.sessionToken;
    }

    public static Builder builder(String placeId, List<Place.Field> fields) { return new Builder(placeId, fields); }

    public static final class Builder {
        private final String placeId;
        private final List<Place.Field> fields;
        private AutocompleteSessionToken sessionToken;

        private Builder(String placeId, List<Place.Field> fields) {
            this.placeId = placeId;
            this.fields = new ArrayList<>(fields);
        }

        public Builder setSessionToken(AutocompleteSessionToken token) {
            sessionToken = token;
            return this;
        }

        public FetchPlaceRequest build() { return new FetchPlaceRequest(this); }
    }
}
