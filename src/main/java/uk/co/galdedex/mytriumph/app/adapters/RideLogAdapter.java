/*
 * Supplies a RecyclerView with five rows, each inflated from the ride log item layout. The
 * constructor keeps none of its arguments and binding sets no data, so every row shows the layout
 * unchanged.
 */
package uk.co.galdedex.mytriumph.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.galdedex.mytriumph.R;

/**
 * Shows five empty ride log rows
 */

public class RideLogAdapter extends RecyclerView.Adapter<RideLogAdapter.RideLogViewHolder>
{



    public RideLogAdapter(Context context, Object object){

    }

    @Override
    public RideLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_item_ride_log,parent,false);
        return new RideLogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RideLogViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Fixed count that does not depend on any data set.
        return 5;
    }

    public class RideLogViewHolder extends RecyclerView.ViewHolder {
        public RideLogViewHolder(View itemView) {
            super(itemView);
        }
    }
}
