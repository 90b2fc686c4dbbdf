/*
 * An ArrayAdapter whose Filter keeps the items for which the subclass's matches returns true. The
 * full list stays in items, while ArrayAdapter gets its own copy as the displayed list. Filter
 * results replace only that displayed copy, so a null or empty query restores every item.
 */
package uk.co.galdedex.mytriumph.app.views;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An adapter for array lists of items filtered by a subclass-defined match.
 */
public abstract class FilterableArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * In the List constructor, this is the caller's list, not a copy; the array constructors build
     * a fresh one.
     */
    private List<T> items;
    private Filter filter;

    public FilterableArrayAdapter(Context context, int layout, T[] items) {
        // The layout goes in as the resource with 0 as the text view id, which ArrayAdapter takes
        // to mean the layout itself is the TextView.
        this(context, layout, 0, items);
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first use and then reused.
        if (filter == null) {
            filter = new ItemFilter();
        }
        return filter;
    }

    public FilterableArrayAdapter(Context context, int resource, int layout, T[] items) {
        this(context, resource, layout, new ArrayList(Arrays.asList(items)));
    }

    public FilterableArrayAdapter(Context context, int resource, int layout, List<T> items) {
        // Passing a copy means clear() in publishResults empties only the displayed list, never
        // items.
        super(context, resource, layout, new ArrayList<T>(items));
        this.items = items;
    }

    /**
     * Returns true if the item matches the query string
     */
    protected abstract boolean matches(T t, String query);

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<T> filteredList;
            FilterResults results = null;

            String filterString;

            // if no constraint or empty, use a copy of the original unfiltered list
            if (constraint == null || constraint.length() == 0) {
                filteredList = new ArrayList<>(items);
                results = new FilterResults();
                results.values = filteredList;
                results.count = filteredList.size();
            }

            if (results == null) {

                filterString = constraint.toString();
                filteredList = new ArrayList<>();

                // Matching runs over a snapshot of items, not the live list.
                for (T t : new ArrayList<>(items)) {
                    if(matches(t, filterString))
                        filteredList.add(t);
                }

                results = new FilterResults();
                results.count = filteredList.size();
                results.values = filteredList;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The displayed list is emptied first, then refilled from the results.
            clear();

            if (results.count > 0) {
                addAll((List<T>) results.values);
                notifyDataSetChanged();
            } else {
                // With no matches the list stays empty and observers are told the data is invalid.
                notifyDataSetInvalidated();
            }
        }
    }

}
