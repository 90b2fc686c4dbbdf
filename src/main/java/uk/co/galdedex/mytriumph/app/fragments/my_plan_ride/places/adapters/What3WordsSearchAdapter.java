package uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.adapters;

import android.content.Context;
import android.graphics.Typeface;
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

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.what3words.javasdk.AutosuggestOptions;
import com.what3words.javasdk.Coordinates;
import com.what3words.javasdk.Suggestion;

import java.util.List;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.R;

/**
 * Lists what3words autosuggest results, focused on a fixed location and limited to 5 entries.
 */
public class What3WordsSearchAdapter extends RecyclerView.Adapter<What3WordsSearchAdapter.SuggestionViewHolder>
        implements Filterable {

    private LatLng location;

    private Context context;
    private int layoutResId;
    private List<Suggestion> suggestions;

    private static final StyleSpan STYLE_BOLD = new StyleSpan(Typeface.BOLD);

    public What3WordsSearchAdapter(Context context, int layoutResId, GoogleApiClient googleApiClient,
                                   LatLngBounds bounds, LatLng location) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.location = location;
    }

    /**
     * Returns the filter for the current set of autocomplete results.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The engine is asked for at most 5 suggestions, ranked around the stored
                // location.
                FilterResults results = new FilterResults();
                // Query the autocomplete API for the (constraint) search string.
                List<Suggestion> found = MyTriumphApp.getInstance().getWhat3wordsEngine().autosuggest(constraint.toString(),
                        AutosuggestOptions.focus(new Coordinates(location.latitude, location.longitude)),
                        AutosuggestOptions.nResults(5));
                if (constraint != null) {
                    // The API successfully returned results.
                    results.values = found;
                    results.count = found.size();
                    System.out.println("Suggesstions:" + results.values);
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both branches refresh, so zero suggestions clears the rows that were shown.
                suggestions = (results != null) ? (List<Suggestion>) results.values : null;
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
     * Returns the suggestion at the specified position.
     *
     * @param position The position of the item within the adapter's data set.
     */
    public Suggestion getItem(int position) {
        return suggestions.get(position);
    }

    /**
     * Returns the number of results returned by the API.
     */
    @Override
    public int getItemCount() {
        return (suggestions != null) ? suggestions.size() : 0;
    }

    /**
     * Inflates a new row view and wraps it in a view holder.
     *
     * @param parent   The parent ViewGroup that the returned view will eventually be attached to.
     * @param viewType The view type of the new view.
     */
    @NonNull
    @Override
    public SuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(layoutResId, parent, false);
        return new SuggestionViewHolder(convertView);
    }

    public class SuggestionViewHolder extends RecyclerView.ViewHolder {

        private TextView secondaryText;
        private TextView primaryText;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            secondaryText = itemView.findViewById(R.id.secondaryText);
            primaryText = itemView.findViewById(R.id.primaryText);
            RelativeLayout layout = itemView.findViewById(R.id.predictedRow);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestionViewHolder holder, int position) {
        holder.primaryText.setText(suggestions.get(position).threeWordAddress);
        // The secondary line depends on which of nearest place and country code are present. Place
        // only gives "near Paris". No place gives the code alone, as "near FR". Otherwise both are joined by a
        // comma, as "near Paris,FR".
        if (suggestions.get(position).nearestPlace.isPresent() && suggestions.get(position).countryCode.isEmpty()) {
            holder.secondaryText.setText("near " + suggestions.get(position).nearestPlace.get());
        } else if (!suggestions.get(position).nearestPlace.isPresent()) {
            holder.secondaryText.setText("near " + suggestions.get(position).countryCode);
        } else {
            holder.secondaryText.setText("near " + suggestions.get(position).nearestPlace.get() + "," + suggestions.get(position).countryCode);
        }
    }

    public void clearResults() {
        clearSuggestions();
    }

    public void clearSuggestions() {
        if (suggestions != null && !suggestions.isEmpty()) {
            // The size is read before clear() so the removed range matches the rows that were
            // shown. A null or empty list sends no notification.
            final int size = suggestions.size();
            suggestions.clear();
            notifyItemRangeRemoved(0, size);
        }
    }
}
