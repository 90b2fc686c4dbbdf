/*
 * Adapts a list of unit name strings to an AdapterView, inflating a new item view on every getView
 * call and showing each name with its case unchanged.
 */
package uk.co.galdedex.mytriumph.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.galdedex.mytriumph.R;

/**
 * Adapter that shows unit names
 */


public class UnitAdapter extends ArrayAdapter {

    private final Context context;
    private final ArrayList<String> units;


    public UnitAdapter(Context context, int resource, ArrayList<String> units) {
        // ArrayAdapter gets only the resource id and no data; the count and the rows come from
        // units through the overrides below.
        super(context, resource);
        this.context = context;
        this.units = units;

    }

    @Override
    public int getCount() {
        return units.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so each call inflates a new row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_unit_view, parent, false);
        TextView tvUnit = view.findViewById(R.id.tv_unit);
        // Shows the text exactly as stored, even if the layout's style applies all caps.
        tvUnit.setAllCaps(false);
        tvUnit.setText(units.get(position));

        return view;
    }



}
