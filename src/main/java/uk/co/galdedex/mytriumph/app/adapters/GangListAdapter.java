/*
 * Lists RideSummary entries by name and shows the admin label only for entries whose isPlanned()
 * is true. getView reuses convertView when it is given and sets both the name and the label
 * visibility on every call.
 */
package uk.co.galdedex.mytriumph.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.ride.RideSummary;

/**
 * Shows the riders of a gang, marking the admins
 */

public class GangListAdapter extends BaseAdapter {

    /**
     * Held by reference, so later changes to the caller's list appear once the ListView refreshes.
     */
    List<RideSummary> members;
    Context context;
    LayoutInflater inflater;

    public GangListAdapter(Context context, List<RideSummary> list) {
        members = list;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; a reused row keeps its old text until the
        // lines below overwrite it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lay_gang_list, null);
        }
        TextView riderName = convertView.findViewById(R.id.tv_biker_name);
        TextView isAdmin = convertView.findViewById(R.id.txt_isAdmin);
        riderName.setText(members.get(position).getName());
        // Visibility is set in both branches so a recycled row that showed an admin does not keep
        // the label for a non-admin.
        if (members.get(position).isPlanned()) {
            isAdmin.setVisibility(View.VISIBLE);
        } else isAdmin.setVisibility(View.GONE);

        return convertView;
    }
}
