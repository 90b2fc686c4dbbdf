/*
 * Binds each ride entity to a card row showing its banner, title, start-to-end places, date range
 * and join count, and turns taps on that row into callbacks. A row is drawn either closed, with a
 * menu button, or open, with share, edit, clone, leave and cancel controls. Which one is decided
 * by comparing the row's ride id with the one selected ride id the adapter holds. Opening a menu
 * clears the earlier selection and rebinds the old position, so on rebinding only the row whose id
 * matches is drawn open. Actions go out as RideAction ordinals through RideActionListener, and
 * clone and make-ride taps also report through RideToggleListener.
 */
package uk.co.galdedex.mytriumph.app.ui.rides;

import a.q.h_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.dto.ride.Destination;
import uk.co.galdedex.mytriumph.app.dto.ride.Source;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.utils.DateFormatter;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.app.utils.ToastUtils;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.core.image.ImageLoader;
import uk.co.galdedex.mytriumph.settings.BikeConstants;

/**
 * Adapter class to populate the data for my ride list
 */

public class RideListAdapter extends h_2<RideDetailsEntity, RideListAdapter.RideViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Set only by the constructor and called on every clone or make-ride tap, so it must not be
     * null by then.
     */
    RideToggleListener toggleListener;
    /**
     * Ride id whose row is drawn open; -1 means none. The menu click treats only values above zero
     * as a selection to clear, so ride ids are taken to be positive.
     */
    private long selectedRideId = -1;
    /**
     * Last item read by a bind or a click. Each handler reassigns it from getItem before use, so
     * outside a handler its value depends on which row was touched last.
     */
    private RideDetailsEntity selectedRide;
    private boolean optionsOpen;
    /**
     * selectedPosition is used to close the previously opened row, so it must be set when a row
     * opens.
     */
    private RideViewHolder selectedHolder = null;
    private Context context = null;
    private RelativeLayout emptyLayout;
    /**
     * Profile read once in the constructor. bindActiveRideOptions compares the admin id against
     * this copy, while onBindViewHolder reads a fresh profile on every bind.
     */
    private UserSession userSession = null;
    /**
     * Position of the row whose menu was last opened, used to rebind that row when another one
     * opens; -1 until a menu opens.
     */
    private int selectedPosition = -1;
    /**
     * Null until setListener is called, and every call site checks for null, so taps before then
     * are dropped silently.
     */
    private RideActionListener listener = null;
    private ImageLoader imageLoader;
    private final SharedPreferences prefs;
    /**
     * Read once from the "DialogPref" preferences under "dialogShown", defaulting to false.
     * Nothing in this class writes it, so the clone path chosen stays fixed for the adapter's
     * lifetime.
     */
    private boolean dialogShown;


    /**
     * Everything the rows need is captured here: the inflater, image loader and preference flag
     * come from context, and the user profile is read a single time.
     */
    public RideListAdapter(Context context, RelativeLayout emptyLayout, RideToggleListener listener) {
        super(new RideDiffCallback());
        this.context = context;
        userSession = SecurePrefs.getInstance().getUserProfile();
        inflater = LayoutInflater.from(context);
        this.emptyLayout = emptyLayout;
        imageLoader = new ImageLoader(context, "MyRides");
        toggleListener = listener;
        prefs = context.getSharedPreferences("DialogPref", Context.MODE_PRIVATE);
        dialogShown = prefs.getBoolean("dialogShown", false);
    }


    @Override
    public RideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Inflating against parent without attaching lets the row take the parent's layout params
        // while RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.ride_info_list_row, parent, false);
        return new RideViewHolder(view);
    }

    /**
     * Reports CLONE_RIDE with the item now at position; without a listener nothing is sent.
     */
    private void cloneRide(int position) {
        RideDetailsEntity rideEntity = getItem(position);
        if (listener != null) {
            listener.onAction(position, RideAction.CLONE_RIDE.ordinal(), rideEntity);
        }
    }

    private void expandItem(final int position) {

    }

    /**
     * The Handler is created on the calling thread, the UI thread for click handlers. So
     * refreshItem runs there 3000 ms later with the position captured at the tap.
     */
    private void scheduleDelayedRefresh(final int position) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshItem(position);
            }
        }, 3000);
    }

    public void refreshItem(int position) {
    }

    /**
     * Draws the open state. Everything happens only when the banner already has a drawable, which
     * must be a BitmapDrawable for the cast; with no drawable the row is left exactly as it was.
     */
    private void bindActiveRideOptions(RideViewHolder holder, RideDetailsEntity rideDetailsEntity, int position) {
        if (holder.bannerView.getDrawable() != null) {
            Bitmap blurredImage = ((BitmapDrawable) holder.bannerView.getDrawable()).getBitmap();
            g.a.a.a_2.b_2 requestCreator = g.a.a.a_2.a(context);
            requestCreator.a(Color.argb(66, 255, 250, 250));
            int radius = 12;
            requestCreator.b(radius);
            requestCreator.a(blurredImage).a(holder.bannerView);
            holder.optionsLayout.setVisibility(View.VISIBLE);
            holder.shareLayout.setVisibility(View.VISIBLE);
            holder.shareView.setVisibility(View.VISIBLE);
            holder.editView.setVisibility(View.VISIBLE);
            holder.cancelView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the menu button's space, so the row layout does not shift when the
            // options appear.
            holder.optionMenuView.setVisibility(View.INVISIBLE);
            // setting the layout condition for the share of inactive rides
            if (rideDetailsEntity.getStatus() == 1 || rideDetailsEntity.getBiker_status() == BikeConstants.VALUE_SIX) {
                holder.shareInactiveLayout.setVisibility(View.VISIBLE);
                holder.makeRideInactiveLayout.setVisibility(View.VISIBLE);
                holder.leaveRideLayout.setVisibility(View.VISIBLE);
                holder.editRideLayout.setVisibility(View.GONE);
                holder.makeRideLayout.setVisibility(View.GONE);
                holder.cloneRideLayout.setVisibility(View.GONE);
                holder.shareLayout.setVisibility(View.GONE);

            } else {
                holder.makeRideInactiveLayout.setVisibility(View.GONE);
                holder.shareInactiveLayout.setVisibility(View.GONE);

                // Otherwise the set depends on ownership: a biker who isn't the admin sees leave
                // and make-ride, and the admin sees edit and clone.
                if (rideDetailsEntity.getAdmin_biker_id() != userSession.getBikerId()) {
                    holder.leaveRideLayout.setVisibility(View.VISIBLE);
                    holder.makeRideLayout.setVisibility(View.VISIBLE);
                    holder.cloneRideLayout.setVisibility(View.GONE);
                    holder.editRideLayout.setVisibility(View.GONE);
                } else {
                    holder.leaveRideLayout.setVisibility(View.GONE);
                    holder.makeRideLayout.setVisibility(View.GONE);
                    holder.editRideLayout.setVisibility(View.VISIBLE);
                    holder.cloneRideLayout.setVisibility(View.VISIBLE);

                }
            }

        }
    }

    public void setListener(RideActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final RideViewHolder holder, final int position) {
        if (getItemCount() > 0) {
            // Shadows the field; the top-options test below uses this fresh copy.
            UserSession userSession = SecurePrefs.getInstance().getUserProfile();
            selectedRide = getItem(position);
            Source srcLoc;
            Destination destLoc;
            try {
                // Any NullPointerException from here on is only logged, leaving the rest of the
                // row unbound.
                loadBanner(holder.bannerView, selectedRide.getBackground_image());
                holder.titleView.setText(selectedRide.getTitle());

                try {
                    // Malformed JSON is caught below without touching the row. A null location or
                    // place leaves srcToDestView with whatever text the recycled holder last
                    // showed.
                    srcLoc = new Gson().fromJson(selectedRide.getStart_location(), Source.class);
                    destLoc = new Gson().fromJson(selectedRide.getEnd_location(), Destination.class);
                    if (srcLoc != null && destLoc != null && srcLoc.getSourcePlace() != null && destLoc.getDestPlace() != null) {
                        // Only the part before the first comma of the source place is used, while
                        // the destination is shown whole: "Leeds, West Yorkshire" and "York" give
                        // "Leeds to York".
                        holder.srcToDestView.setText(srcLoc.getSourcePlace().split(",")[0] + " to " + destLoc.getDestPlace());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Choosing per bind keeps recycled holders right: a holder last drawn open gets
                // bindInactiveRide unless its new item is the selected ride.
                if (selectedRide.getRide_id() == getSelectedRideId()) {
                    bindActiveRideOptions(holder, selectedRide, position);
                } else {
                    bindInactiveRide(holder, selectedRide, position);
                }
                try {
                    // the date range is built from space separated parts of the formatted dates
                    String startDate = DateFormatter.parseIsoDate(selectedRide.getStart_date()).split(" ")[2] + " " +
                            DateFormatter.parseIsoDate(selectedRide.getStart_date()).split(" ")[1];

                    // Start takes tokens 2 then 1 of the formatted date; finish also appends token
                    // 5. A formatted string with fewer than six tokens throws here, and the catch
                    // below swallows it, so the join count on the next line is skipped too.
                    String finishDate = DateFormatter.parseIsoDate(selectedRide.getFinish_date()).split(" ")[2] + " " +
                            DateFormatter.parseIsoDate(selectedRide.getFinish_date()).split(" ")[1] +
                            " " + DateFormatter.parseIsoDate(selectedRide.getFinish_date()).split(" ")[5];


                    holder.dateView.setText(startDate + " to " + finishDate);
                    holder.joinCountView.setText("" + selectedRide.getUsers_joined());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The label shows on the same status 1 or VALUE_SIX test that
                // bindActiveRideOptions uses for its inactive-ride options.
                if (selectedRide.getStatus() == 1 || selectedRide.getBiker_status() == BikeConstants.VALUE_SIX) {
                    holder.startRideView.setVisibility(View.VISIBLE);
                    holder.startRideView.setText(context.getResources().getString(R.string.str_navigation_in_progress_caps));
                } else {
                    holder.startRideView.setVisibility(View.GONE);
                }
                // With status 1, top options show only for a non-admin whose biker status isn't
                // VALUE_SIX; otherwise they hide only on VALUE_SIX. For example, status 1 with the
                // current user as admin hides them, and status 0 with any other biker status shows
                // them.
                if (selectedRide.getStatus() == 1) {
                    if (selectedRide.getAdmin_biker_id() != userSession.getBikerId() && selectedRide.getBiker_status() != BikeConstants.VALUE_SIX) {
                        holder.topOptionsLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.topOptionsLayout.setVisibility(View.GONE);
                    }

                } else {
                    if (selectedRide.getBiker_status() == BikeConstants.VALUE_SIX) {
                        holder.topOptionsLayout.setVisibility(View.GONE);
                    } else {
                        holder.topOptionsLayout.setVisibility(View.VISIBLE);
                    }
                }

                // Cancel closes only this row. It clears the id to -1 and redraws this holder
                // directly, with no notify, so no other row changes.
                holder.cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedRide = getItem(position);
                        optionsOpen = false;
                        setSelectedRideId(-1);
                        bindInactiveRide(holder, selectedRide, position);
                    }
                });
                holder.optionMenuView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getSelectedRideId() > 0) {
                            optionsOpen = false;
                            setSelectedRideId(-1);
                            // Rebinds that row from the list, whichever holder now shows it.
                            notifyItemChanged(selectedPosition);
                        }
                        selectedRide = getItem(position);
                        Logger.logDebug("OptionClick", "option click " + selectedRide.getTitle());
                        // notifyItemChanged above is handled on RecyclerView's next layout, after
                        // this new id is set, so the old row fails the id match and draws closed.
                        setSelectedRideId(selectedRide.getRide_id());
                        bindActiveRideOptions(holder, selectedRide, position);
                        setSelectedHolder(position, holder);
                        selectedHolder = holder;
                    }
                });
                // Gang, share and leave report straight to the listener with no network check,
                // unlike edit, clone and make-ride.
                holder.gangLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            selectedRide = getItem(position);
                            listener.onAction(position, RideAction.MY_GANG.ordinal(), selectedRide);
                        }
                    }
                });
                holder.shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            selectedRide = getItem(position);
                            listener.onAction(position, RideAction.SHARE_CLICKED.ordinal(), selectedRide);
                        }
                    }
                });

                holder.editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Offline shows a toast and sends nothing.
                        if (NetworkUtils.from(context).isConnected()) {
                            if (listener != null) {
                                selectedRide = getItem(position);
                                listener.onAction(position, RideAction.EDIT_CLICKED.ordinal(), selectedRide);
                            }
                        } else {
                            ToastUtils.showToast(context, context.getResources().getString(R.string.str_network_connection_seems_off));
                        }
                    }
                });


                holder.cloneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Offline gives a toast. Otherwise, with dialogShown false this calls
                        // onToggle(false, false) and expandItem; with it true it calls
                        // onToggle(true, false), reports CLONE_RIDE and, if still connected,
                        // schedules a refresh 3000 ms later.
                        if (NetworkUtils.from(context).isConnected()) {
                            if (!dialogShown) {
                                toggleListener.onToggle(false, false);
                                expandItem(position);
                            } else {
                                toggleListener.onToggle(true, false);
                                cloneRide(position);
                                if (NetworkUtils.from(context).isConnected()) {
                                    scheduleDelayedRefresh(position);
                                }
                            }
                        } else {
                            ToastUtils.showToast(context, context.getResources().getString(R.string.str_network_connection_seems_off));
                        }
                    }
                });


                // Same handling as the clone button, so both controls produce identical callbacks.
                holder.makeRideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.from(context).isConnected()) {
                            if (!dialogShown) {
                                toggleListener.onToggle(false, false);
                                expandItem(position);
                            } else {
                                toggleListener.onToggle(true, false);
                                cloneRide(position);
                                if (NetworkUtils.from(context).isConnected()) {
                                    scheduleDelayedRefresh(position);
                                }
                            }
                        } else {
                            ToastUtils.showToast(context, context.getResources().getString(R.string.str_network_connection_seems_off));
                        }
                    }
                });


                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedRide = getItem(position);
                        // CARD_CLICKED is sent only when this row isn't the open one, so taps on
                        // an open row's card send nothing.
                        if (selectedRide.getRide_id() != getSelectedRideId()) {
                            if (listener != null) {
                                listener.onAction(position, RideAction.CARD_CLICKED.ordinal(), selectedRide);
                            }
                        }
                    }
                });

                holder.leaveRideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            selectedRide = getItem(position);
                            listener.onAction(position, RideAction.LEAVE_RIDE_CLICKED.ordinal(), selectedRide);
                        }
                    }
                });


            } catch (NullPointerException e) {
                // Only the message is logged, and the empty layout below is still hidden.
                Logger.logDebug("MyRideAdapter", e.getMessage());
            }
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A list with no items binds no row, so the empty layout is shown or hidden here.
     */
    @Override
    public void onCurrentListChanged(PagedList<RideDetailsEntity> previousList, PagedList<RideDetailsEntity> currentList) {
        emptyLayout.setVisibility(getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void loadBanner(ImageView iv_user_photo, String background_image) {
        imageLoader.load(background_image, iv_user_photo);

    }

    /**
     * Draws the closed state: reloads the banner, hides the option controls with INVISIBLE so they
     * keep their space, and shows the menu button. The leave, edit, clone and make-ride layouts
     * are not touched here.
     */
    private void bindInactiveRide(RideViewHolder holder, RideDetailsEntity rideDetailsEntity, int position) {
        imageLoader.load(rideDetailsEntity.getBackground_image(), holder.bannerView);
        holder.optionsLayout.setVisibility(View.INVISIBLE);
        holder.shareView.setVisibility(View.INVISIBLE);
        holder.editView.setVisibility(View.INVISIBLE);
        holder.cancelView.setVisibility(View.INVISIBLE);
        holder.shareInactiveLayout.setVisibility(View.INVISIBLE);
        holder.makeRideInactiveLayout.setVisibility(View.INVISIBLE);
        holder.optionMenuView.setVisibility(View.VISIBLE);
    }

    private void setSelectedHolder(int position, RideViewHolder holder) {
        // Stored so the next menu click can rebind this row through notifyItemChanged.
        selectedPosition = position;
        LinearLayout selLayout = holder.optionsLayout;
        ImageView shareView = holder.shareView;
        ImageView editView = holder.editView;
        ImageView bannerView = holder.bannerView;
        TextView menuView = holder.optionMenuView;
        ImageView cancelView = holder.cancelView;
    }

    public long getSelectedRideId() {
        return selectedRideId;
    }

    /**
     * Only stores the id; rows redraw to match on their next bind.
     */
    public void setSelectedRideId(long selectedIndex) {
        this.selectedRideId = selectedIndex;
    }

    /**
     * Listeners receive ordinal(), so CARD_CLICKED arrives as 1 and MY_GANG as 6. Reordering or
     * inserting constants changes the ints that receivers see. NONE (0) is never sent by this
     * adapter.
     */
    public enum RideAction {
        NONE,
        CARD_CLICKED,
        SHARE_CLICKED,
        LEAVE_RIDE_CLICKED,
        EDIT_CLICKED,
        CLONE_RIDE,
        MY_GANG
    }

    /**
     * action is a RideAction ordinal; rideEntity is read through getItem at the position the row
     * was bound with, at tap time.
     */
    public interface RideActionListener {
        void onAction(int position, int action, RideDetailsEntity rideEntity);
    }

    /**
     * This adapter always passes false for loadFromDbOnly. noRidesOnScreen is true when a clone is
     * sent and false on the expandItem path.
     */
    public interface RideToggleListener {
        void onToggle(boolean noRidesOnScreen, boolean loadFromDbOnly);
    }

    /**
     * Two entities with the same ride id count as the same row. areContentsTheSame relies on
     * RideDetailsEntity.equals: when it returns true, the row is not rebound.
     */
    public static class RideDiffCallback extends DiffUtil.ItemCallback<RideDetailsEntity> {

        @Override
        public boolean areItemsTheSame(@NonNull RideDetailsEntity oldRide, @NonNull RideDetailsEntity newRide) {
            return oldRide.getRide_id() == newRide.getRide_id();
        }

        @Override
        public boolean areContentsTheSame(@NonNull RideDetailsEntity oldRide, @NonNull RideDetailsEntity newRide) {
            return oldRide.equals(newRide);
        }
    }

    /**
     * Looks up each row view once at creation, so binds only set text, images and visibility. As
     * an inner class it holds a reference to the adapter.
     */
    class RideViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView srcToDestView;
        private TextView dateView;
        private ImageView bannerView;
        private ImageView cancelView;
        private TextView joinCountView;
        private TextView startRideView;
        private RelativeLayout gangLayout;
        private LinearLayout optionsLayout;
        private ImageView shareView;
        private ImageView makeRideView;
        private ImageView cloneView;
        private CardView cardView;
        private ImageView editView;
        private TextView optionMenuView;
        private RelativeLayout topOptionsLayout;
        private LinearLayout editRideLayout;
        private LinearLayout shareLayout;
        private LinearLayout shareInactiveLayout;
        private LinearLayout makeRideInactiveLayout;
        private LinearLayout cloneRideLayout;
        private LinearLayout leaveRideLayout;
        private LinearLayout makeRideLayout;
        private ImageView leaveRideView;

        private RideViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_my_ride_title);
            srcToDestView = itemView.findViewById(R.id.tv_my_ride_src_to_dest);
            dateView = itemView.findViewById(R.id.tv_my_ride_date);
            itemView.findViewById(R.id.my_ride_header);
            bannerView = itemView.findViewById(R.id.iv_my_ride_banner);
            cancelView = itemView.findViewById(R.id.cancel);
            joinCountView = itemView.findViewById(R.id.tv_join_count);
            startRideView = itemView.findViewById(R.id.tv_my_ride_start_ride);
            gangLayout = itemView.findViewById(R.id.lay_my_gang);
            optionsLayout = itemView.findViewById(R.id.options_layout);
            shareView = itemView.findViewById(R.id.share);
            makeRideView = itemView.findViewById(R.id.make_my_ride);
            makeRideLayout = itemView.findViewById(R.id.make_my_ride_layout);
            cloneView = itemView.findViewById(R.id.clone_ride);
            cardView = itemView.findViewById(R.id.cv_my_ride);
            editView = itemView.findViewById(R.id.edit_ride);
            optionMenuView = itemView.findViewById(R.id.option_menu);
            topOptionsLayout = itemView.findViewById(R.id.top_options_layout);
            editRideLayout = itemView.findViewById(R.id.edit_ride_layout);
            shareLayout = itemView.findViewById(R.id.share_layout);
            shareInactiveLayout = itemView.findViewById(R.id.share_layout_inactive);
            makeRideInactiveLayout = itemView.findViewById(R.id.make_my_ride_layout_inactive);
            cloneRideLayout = itemView.findViewById(R.id.clone_ride_layout);
            leaveRideLayout = itemView.findViewById(R.id.leave_ride_layout);
            leaveRideView = itemView.findViewById(R.id.leave_ride);
        }
    }


}
