/*
 * Backs the RecyclerView of stops while a ride is planned: each row shows a stop's name, a letter
 * icon for its position and delete controls. Dragging a row reaches canMove, which reorders the
 * list in place, notifies the RecyclerView and reports the move to the ItemClickListener. Tapping
 * a delete control reports the stop through onItemClick and then removes it. Both edits are
 * skipped with a toast when there is no network connection. For the route type "smt-routes" the
 * delete controls are hidden and moves are not reported to the listener.
 */
package uk.co.galdedex.mytriumph.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.adapters.listeners.ItemClickListener;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.ui.listeners.swipe.MoveSwipeListener;
import uk.co.galdedex.mytriumph.ride.RouteInfo;

/**
 * This is for stop list on planride
 */
public class StopListAdapter extends RecyclerView.Adapter<StopListAdapter.StopViewHolder> implements MoveSwipeListener {
    /**
     * Shared with the caller by reference, so moves and removals here change the caller's list
     * too.
     */
    private List<RouteInfo> stops;
    private final ItemClickListener listener;
    private Context context;
    private String routeType;
    private LoadingDialog markerHelper;


    public StopListAdapter(String routeType, List<RouteInfo> stops, ItemClickListener listener, Context context) {
        this.listener = listener;
        this.routeType = routeType;
        if(this.stops != null)
            Logger.logInfo("Data_size", "before Init"  +this.stops.size());
        this.stops = stops;

               Logger.logInfo("Data_size", "After Init"  + this.stops.size());

        this.context = context;


    }

    @Override
    public int getItemCount() {
       Logger.logInfo("Data_size", "before item count"  + this.stops.size());
        return stops.size();
    }

    /**
     * Shows a long toast when offline, so each refused action tells the user why.
     */
    private boolean hasNetwork() {
        if (!NetworkUtils.getInstance(context).isConnected()) {
            Toast.makeText(context, context.getString(R.string.str_network_connection_seems_off), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;

    }

    @Override
    public StopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_stop, parent, false);
        return new StopViewHolder(view);
    }
    private boolean isSmtRoute() {
        // Compared ignoring case; a null routeType counts as not an smt route.
        return routeType != null && routeType.equalsIgnoreCase("smt-routes");
    }

    @Override
    public boolean canMove(int oldPosition, int newPosition) {
        // When offline, nothing is changed or notified, yet true is still returned.
        if (hasNetwork()) {
            Logger.logInfo("Data_size", "before swap"  + this.stops.size());
            Logger.logInfo("From_To_Position", "From Position" + oldPosition + " To Position" + newPosition);
            RouteInfo routeInfo;
            // Remove then insert moves one stop and shifts the ones between; moving from 0 to 2 in
            // [A,B,C] gives [B,C,A].
            if(oldPosition < stops.size() && newPosition < stops.size()){
                routeInfo = stops.remove(oldPosition);
                stops.add(newPosition, routeInfo);
            }

            Logger.logInfo("Data_size", "after swap"  +this.stops.size());

            notifyItemMoved(oldPosition, newPosition);

            Logger.logInfo("Data_size", "before listener swap"  + this.stops.size());
            if (!isSmtRoute()) {
                // The listener gets the old and new positions and the stop now at newPosition,
                // which is the stop that moved.
                listener.onItemAction(oldPosition, newPosition, stops.get(newPosition));
            }
            Logger.logInfo("Data_size", "after listener swap"  + this.stops.size());
        }

        return true;
    }

    @Override
    public void onSwiped(int position) {

    }

    /**
     * Binds a stop's name, its letter icon and its delete buttons to the row.
     */
    @Override
    public void onBindViewHolder(StopViewHolder holder, int position) {
       Logger.logInfo("Data_size", "before set text"  + this.stops.size());
        holder.titleView.setText(stops.get(position).getName());
       Logger.logInfo("Data_size", "before image call"  + this.stops.size());
        // 65 is 'A', so position 0 shows A, 1 shows B and so on; positions past 25 run into the
        // characters after 'Z'.
        int asciCode = 65;
        String icon = Character.toString((char) (asciCode + position));
        holder.iconView.setImageBitmap(AppUtils.drawTextOnIcon(context, R.drawable.ic_count, icon));
       Logger.logInfo("Data_size", "after image call"  + this.stops.size());
        // Only hides the controls; their click listeners below are still attached, but hidden
        // views cannot be tapped.
        if (isSmtRoute()) {
            holder.deleteButton.setVisibility(View.GONE);

            holder.deleteLayout.setVisibility(View.GONE);

        }
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than taken from position, because rows
                // shift after earlier moves or removals. It is -1, RecyclerView.NO_POSITION, while
                // the row is being laid out or removed, and the >= 0 check rejects that.
                if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < stops.size() && hasNetwork()) {
                    // The listener is told first, while the stop is still in the list.
                    listener.onItemClick(stops.get(holder.getAdapterPosition()));
                    int removedPosition = holder.getAdapterPosition();
                    stops.remove(removedPosition);
                    notifyItemRemoved(removedPosition);
                    // Rebinds the rows from the removed position onward so their letter icons
                    // shift; after B is deleted from A,B,C, the old C is shown as B.
                    notifyItemRangeChanged(removedPosition, stops.size());
                }

            }
        });
        // Does the same as the delete button's handler.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < stops.size() && hasNetwork()) {
                    listener.onItemClick(stops.get(holder.getAdapterPosition()));
                    int removedPosition = holder.getAdapterPosition();
                    stops.remove(removedPosition);
                    notifyItemRemoved(removedPosition);
                    notifyItemRangeChanged(removedPosition, stops.size());
                }

            }
        });
    }

    /**
     * Swaps the list reference only and makes no notify call, so the caller has to refresh the
     * RecyclerView itself.
     */
    public void setStops(List<RouteInfo> stops) {
        this.stops = stops;
    }

    /**
     * Same as setStops.
     */
    public void setWayPoints(List<RouteInfo> stops) {
        setStops(stops);
    }

    public class StopViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        ImageView iconView;
        ImageView deleteButton;
        RelativeLayout deleteLayout;


        /**
         * Looks up the row's views once per holder so binding does not repeat findViewById.
         */
        public StopViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.txtTitle);
            iconView = view.findViewById(R.id.imageView);

            deleteButton = view.findViewById(R.id.btn_planride_deletestops);
            deleteLayout = view.findViewById(R.id.rl_planride_deletestops);

            RelativeLayout listItemParent = view.findViewById(R.id.lyt_list_item_parent);
            markerHelper = new LoadingDialog(context);

        }
    }

}
