package uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.PlacesFetchTask;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.utils.UnitFormatter;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.ui.listeners.TextCallback;

/**
 * Lists Places autocomplete predictions biased around a fixed location, showing each result's
 * distance in the user's unit setting.
 */
public class PlacesSearchAdapter extends RecyclerView.Adapter<PlacesSearchAdapter.PredictionViewHolder>
        implements Filterable, TextCallback {
    /**
     * Current results returned by the Autocomplete API.
     */
    private ArrayList<PlacePrediction> predictions;

    private LatLng location;
    private LoadingDialog resultsView;

    private Context context;
    private int layoutResId;
    private AutocompleteSessionToken sessionToken;
    private SettingsEntity settings;
    private static final StyleSpan STYLE_BOLD = new StyleSpan(Typeface.BOLD);
    private static final StyleSpan STYLE_NORMAL = new StyleSpan(Typeface.NORMAL);

    /**
     * Constructor
     *
     * @param context Context
     * @param location location the search results are biased around
     */
    public PlacesSearchAdapter(Context context, int layoutResId, PlacesClient googleApiClient,
                               LatLngBounds bounds, LatLng location) {
        this.context = context;
        this.layoutResId = layoutResId;
        // One session token is created per adapter, and every query made through this adapter
        // sends that same token.
        this.sessionToken = AutocompleteSessionToken.newInstance();
        this.location = location;
        this.resultsView = new LoadingDialog(context);
        // Settings are read once here, so a change of units made while this adapter exists is not
        // reflected in its rows.
        this.settings = MeldaNiaRoomDataBase.getInstance(context).getAppSettingsDao().getSettings();
        predictions = new ArrayList<>();
    }

    /**
     * Returns the filter for the current set of autocomplete results.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Filter runs this on its own worker thread, so the network wait inside
                // fetchPredictions stays off the UI thread.
                FilterResults results = new FilterResults();
                // Skip the autocomplete query if no constraints are given.
                if (constraint != null) {
                    // Query the autocomplete API for the (constraint) search string.
                    ArrayList<PlacePrediction> fetched = fetchPredictions(constraint);
                    // As shown, fetchPredictions always returns a list, so count is set even after
                    // a failure, to 0 in that case.
                    if (fetched != null) {
                        // The API successfully returned results.
                        results.values = fetched;
                        results.count = fetched.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The loading dialog is hidden after every filter pass, whether or not anything
                // was found.
                resultsView.hide();
                if (results != null && results.values != null) {
                    predictions = (ArrayList<PlacePrediction>) results.values;
                }
                // Both branches refresh the list, so an empty result clears the rows that were
                // shown.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    // The API returned no results (server-side).
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Returns the prediction at the specified position.
     *
     * @param position The position of the item within the adapter's data set.
     */
    public PlacePrediction getItem(int position) {
        return predictions.get(position);
    }

    /**
     * Returns the number of results returned by the API.
     */
    @Override
    public int getItemCount() {
        return (predictions != null) ? predictions.size() : 0;
    }

    /**
     * Inflates a new row view and wraps it in a view holder.
     *
     * @param parent   The parent ViewGroup that the returned view will eventually be attached to.
     * @param viewType The view type of the new view.
     */
    @NonNull
    @Override
    public PredictionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(layoutResId, parent, false);
        return new PredictionViewHolder(convertView);
    }

    private ArrayList<PlacePrediction> fetchPredictions(CharSequence constraint) {
        String query = constraint.toString();
        URL finalUrl = null;

        // The location is sent both as origin, so each prediction can carry distance_meters, and
        // as the bias centre. The radius of 20000 metres is 20 km. The query is Uri-encoded so
        // spaces or '&' cannot break up the parameters.
        String baseURL = "https://maps.googleapis.com/maps/api/place/autocomplete/json?" +
                "&origin=" + location.latitude + "," + location.longitude +
                "&location=" + location.latitude + "," + location.longitude +
                "&radius=20000" + // In meters.
                "&input=" + Uri.encode(query) +
                "&key=YOUR_API_KEY" +
                "&sessiontoken=" + sessionToken;

        ArrayList<PlacePrediction> temp = new ArrayList<>();
        try {
            finalUrl = new URL(baseURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            AsyncTask<URL, Void, String> fetchTask = new PlacesFetchTask(PlacesSearchAdapter.this);
            // get() makes the calling thread wait until the fetch task delivers the response body.
            String result = fetchTask.execute(finalUrl).get();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("predictions");
                // optString yields an empty string for a missing field, so a prediction without
                // distance_meters gets an empty distance.
                for (int i = 0; i < jsonArray.length(); i++) {
                    String placeId = jsonArray.getJSONObject(i).optString("place_id");
                    String primaryText = jsonArray.getJSONObject(i).optJSONObject("structured_formatting").optString("main_text");
                    String secondaryText = jsonArray.getJSONObject(i).optJSONObject("structured_formatting").optString("secondary_text");
                    String description = jsonArray.getJSONObject(i).optString("description");
                    String distance = jsonArray.getJSONObject(i).optString("distance_meters");
                    PlacePrediction placePrediction = new PlacePrediction(placeId, primaryText,
                            secondaryText, description, distance);
                    temp.add(placePrediction);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A new list is returned instead of the field being filled in place; publishResults swaps
        // it in on the UI thread, so positions always refer to the latest fetch.
        return temp;
    }

    @Override
    public void onMessage(String message) {
    }

    /**
     * Holder for Places Geodata Autocomplete API results.
     */
    public class PlacePrediction {

        public CharSequence placeId;
        public CharSequence description;
        public CharSequence primaryText;
        public CharSequence secondaryText;
        public CharSequence distance;

        PlacePrediction(CharSequence placeId, CharSequence primaryText, CharSequence secondaryText,
                        CharSequence description, CharSequence distance) {
            this.placeId = placeId;
            this.description = description;
            this.primaryText = primaryText;
            this.secondaryText = secondaryText;
            this.distance = distance;
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }

    public class PredictionViewHolder extends RecyclerView.ViewHolder {

        private TextView secondaryText;
        private TextView primaryText;
        private TextView distanceText;

        public PredictionViewHolder(View itemView) {
            super(itemView);
            secondaryText = itemView.findViewById(R.id.secondaryText);
            primaryText = itemView.findViewById(R.id.primaryText);
            distanceText = itemView.findViewById(R.id.tv_distance_from_source);
            RelativeLayout layout = itemView.findViewById(R.id.predictedRow);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PredictionViewHolder holder, int position) {
        // Sets the primary and secondary text for a row.
        if (predictions != null && position < predictions.size()) {
            if (predictions.get(position) != null) {

                holder.primaryText.setText(predictions.get(position).primaryText);
                holder.secondaryText.setText(predictions.get(position).secondaryText);

                // The cast holds because fetchPredictions fills distance from optString.
                String distance = (String) predictions.get(position).distance;
                // distance is whole metres as text, e.g. "12500". It is parsed to int and passed
                // to the formatter for the chosen unit. An empty value clears distanceText.
                if (!TextUtils.isEmpty(distance)) {
                    String distanceStr;
                    // Units setting 1 means kilometres, otherwise miles.
                    distanceStr =
                            (settings.getUnits() == 1)
                                    ? UnitFormatter.formatKilometres(Integer.parseInt(distance), 1)
                                    + " " + context.getString(R.string.str_kms_small)
                                    : UnitFormatter.formatMetresAsMiles(Integer.parseInt(distance), 1)
                                    + " " + context.getString(R.string.str_miles_small);
                    holder.distanceText.setText(distanceStr);
                } else {
                    holder.distanceText.setText("");
                }
            }
        }
    }

    public void clearResults() {
        clearPredictions();
    }

    public void clearPredictions() {
        if (predictions != null && !predictions.isEmpty()) {
            // The size is captured before clear() so the removal range covers every old row, e.g.
            // 5 rows → notifyItemRangeRemoved(0, 5). A null or empty list triggers no
            // notification.
            final int size = predictions.size();
            predictions.clear();
            notifyItemRangeRemoved(0, size);
        }
    }
}
