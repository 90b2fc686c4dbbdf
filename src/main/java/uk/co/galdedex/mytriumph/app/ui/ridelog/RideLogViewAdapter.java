/*
 * Binds a paged list of ride records into timeline cards. Each bind fills in the title, start
 * date, distance in the user's chosen unit, and ride time split into hour and minute parts. It
 * also wires tap and long press to a listener and picks either a bike logo drawable or a text
 * title. It then starts a background task that works out a static route map URL, which Glide loads
 * into the card. The ride being bound sits in a shared field that the bind method sets before the
 * logo step reads it, and each route task is tagged on its image view so only the newest task for
 * a recycled card can change that card.
 */
package uk.co.galdedex.mytriumph.app.ui.ridelog;

import androidx.paging.PagedListAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.p.i.f_2;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.DateFormatter;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.MapUrlBuilder;
import uk.co.galdedex.mytriumph.app.utils.UnitFormatter;
import uk.co.galdedex.mytriumph.core.image.ImageLoader;
import uk.co.galdedex.mytriumph.maps.polyline.PolylineDecoder;

/**
 * Pages are diffed with RideDiffCallback, so when a new page list arrives only rides whose
 * identity or contents changed are rebound.
 */
public class RideLogViewAdapter extends PagedListAdapter<RideStatsEntity, RideLogViewAdapter.RideViewHolder> {

    private final Context context;
    private RideItemListener listener;
    /**
     * Read on every bind: a units value of 1 selects kilometres, and any other value selects
     * miles.
     */
    private SettingsEntity userSettings;
    /**
     * Set by onBindViewHolder for the position being bound and then read by bindBikeLogo, so it
     * holds the right ride only during that bind.
     */
    private RideStatsEntity ride;

    public RideLogViewAdapter(Context context, RideItemListener listener, SettingsEntity userSettings, BikeDetailsEntity currentBike, List<BikeDetailsEntity> bikeList) {
        super(new RideDiffCallback());
        this.context = context;
        new ImageLoader(context, "RideLog");
        this.listener = listener;
        this.userSettings = userSettings;
    }

    @Override
    public RideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the card the RecyclerView's
        // layout params and leaves attaching to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_item_ride_log, parent, false);
        return new RideViewHolder(itemView);
    }

    /**
     * Items match by ride ID, so a ride whose fields change keeps its card and is only rebound.
     * Contents compare with equals, and a null on either side counts as changed.
     */
    public static class RideDiffCallback extends DiffUtil.ItemCallback<RideStatsEntity> {
        @Override
        public boolean areItemsTheSame(RideStatsEntity oldItem, RideStatsEntity newItem) {
            return oldItem.getRideID() == newItem.getRideID();
        }

        @Override
        public boolean areContentsTheSame(RideStatsEntity oldItem, RideStatsEntity newItem) {
            return oldItem != null && newItem != null && oldItem.equals(newItem);
        }
    }

    public class RideViewHolder extends RecyclerView.ViewHolder {

        TextView rideNameText;
        TextView bikeLogoTitle;
        private CardView mainContent;
        private TextView rideDateText;
        private TextView distanceText;
        private TextView distanceUnitText;
        private TextView hoursText;
        private TextView minutesText;
        private TextView minutesLabel;
        private final ImageView routeImage;
        private final ImageView bikeLogoImage;
        private RelativeLayout hourLayout;
        private RelativeLayout minuteLayout;
        private final ImageView routeDefaultImage;

        /**
         * Each view is looked up once, when the card is created, so binds only set values and
         * visibility.
         */
        public RideViewHolder(View itemView) {
            super(itemView);
            mainContent = itemView.findViewById(R.id.lay_timeline_main_content);
            rideDateText = itemView.findViewById(R.id.tv_ride_date);
            rideNameText = itemView.findViewById(R.id.tv_timeline_ride_name);
            distanceText = itemView.findViewById(R.id.tv_timeline_ride_distance);
            distanceUnitText = itemView.findViewById(R.id.tv_trip_distance_unit);
            hoursText = itemView.findViewById(R.id.tv_timeline_ride_time_hr_value);
            TextView hoursLabel = itemView.findViewById(R.id.tv_timeline_ride_time_h);
            minutesText = itemView.findViewById(R.id.tv_timeline_ride_time_min_value);
            minutesLabel = itemView.findViewById(R.id.tv_timeline_ride_time_min);
            TextView topSpeedText = itemView.findViewById(R.id.tv_timeline_top_speed);
            ImageView speedLimitIcon = itemView.findViewById(R.id.iv_distance_60kmph);
            ImageView twoFourLimitIcon = itemView.findViewById(R.id.iv_distance_140kmph);
            ImageView distanceLimitIcon = itemView.findViewById(R.id.iv_distance_1000km);
            routeDefaultImage = itemView.findViewById(R.id.iv_ride_route_default_img);
            routeImage = itemView.findViewById(R.id.iv_ride_route_img);
            bikeLogoImage = itemView.findViewById(R.id.iv_bike_logo);
            bikeLogoTitle = itemView.findViewById(R.id.iv_bike_logo_title);
            hourLayout = itemView.findViewById(R.id.lyt_hour);
            minuteLayout = itemView.findViewById(R.id.lyt_min);
        }
    }

    @Override
    public void onBindViewHolder(RideViewHolder rideViewHolder, final int position) {
        final RideViewHolder holder = rideViewHolder;
        // getItem can return null for a position whose page has not loaded yet. In that case the
        // text fields are skipped, but the listeners are still wired and the route task still
        // starts with a null ride.
        ride = getItem(position);
        Logger.logInfo("RideLogViewAdapter", String.valueOf(ride));

        if (ride != null) { // check that we actually have the item
            // Shrinks the title uniformly from 20sp down to 2sp in 1sp steps so long ride names
            // fit the card.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.rideNameText, 2, 20, 1, TypedValue.COMPLEX_UNIT_SP);
            holder.rideNameText.setText(ride.getTitle());
            try {
                // A formatting failure is caught below and leaves the date view as it was, which
                // on a recycled card is the text from its earlier bind.
                if (!ride.getStartDate().equals("null")) {// the date may hold the literal text "null"
                    holder.rideDateText.setText(DateFormatter.formatDate(ride.getStartDate(), context, "dd MMM yyyy"));
                } else {
                    holder.rideDateText.setText("00");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A missing distance is shown as zero rather than leaving the field blank.
            double distance = 0;
            if (ride.getDistanceTravelled() != null) {
                distance = ride.getDistanceTravelled();
            }
            String distanceText;
            String unitText;

            // The same stored value goes to either formatter, each with 1 as its second argument;
            // only the formatter and unit label differ.
            if (userSettings.getUnits() == 1) {
                distanceText = UnitFormatter.formatKilometres(distance, 1);
                unitText = context.getString(R.string.str_kms_small);
            } else {
                distanceText = UnitFormatter.formatMetresAsMiles(distance, 1);
                unitText = context.getString(R.string.str_miles_small);
            }
            holder.distanceText.setText(distanceText);
            holder.distanceUnitText.setText(unitText);

            if (ride.getTravelledTime() != null) {
                // The formatted duration is split on colons: part 0 is hours and part 1 is
                // minutes. For example "2:15" shows hours 2 and minutes 15 with the short minute
                // label, while "0:45" or "00:45" hides the hour block and shows only 45.
                String timeText = AppUtils.formatDuration(ride.getTravelledTime());
                if (timeText.split(":")[0] != null && !timeText.split(":")[0].isEmpty()) {
                    if (!timeText.split(":")[0].equalsIgnoreCase("0") && !timeText.split(":")[0].equalsIgnoreCase("00")) {
                        holder.hoursText.setText(timeText.split(":")[0]);
                        holder.hourLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.hourLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.hourLayout.setVisibility(View.GONE);
                }
                if (timeText.split(":")[1] != null && !timeText.split(":")[1].isEmpty()) {
                    holder.minutesText.setText(timeText.split(":")[1]);
                    // The minute label switches to its short form only when hours are shown;
                    // otherwise it keeps whatever text it already holds.
                    if (holder.hourLayout.getVisibility() == View.VISIBLE) {
                        holder.minutesLabel.setText(R.string.str_m_small);
                    }
                    holder.minuteLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.minutesText.setText("0");
                    holder.minuteLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // With no ride time the card shows 0 minutes and no hour block.
                holder.hourLayout.setVisibility(View.GONE);
                holder.minutesText.setText("0");
                holder.minuteLayout.setVisibility(View.VISIBLE);
            }
        }

        // The listener gets the position captured at bind time, and the item is looked up again at
        // click time.
        holder.mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position, getItem(position));
                }
            }
        });

        // Returning true consumes the long press, so no plain click follows it.
        holder.mainContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(position, getItem(position));
                }
                return true;
            }
        });

        // A new task starts on every bind. An older task for a recycled holder can still finish
        // later, but only the task tagged on the image view writes into it.
        RouteMapTask routeMapTask = new RouteMapTask(holder.routeImage, holder.routeDefaultImage, ride);
        // The tag is keyed by the route image view's own ID and must be set before execute,
        // because onPostExecute and the Glide callbacks compare it with their task to drop results
        // from replaced tasks.
        holder.routeImage.setTag(R.id.iv_ride_route_img, routeMapTask);
        // execute runs tasks on AsyncTask's default serial executor, so route tasks for many cards
        // queue one after another.
        routeMapTask.execute();
        // Reads the ride field set at the top of this bind, so it must run within the same bind.
        bindBikeLogo(holder.bikeLogoImage, holder.bikeLogoTitle, position);
    }

    /**
     * A bike image name containing .png is mapped to a bundled drawable. If that drawable is found
     * the logo image is shown; otherwise both logo views are hidden. Any other non-null name is
     * shown as text, and a null name hides both views. Exceptions are printed and leave the views
     * as they were.
     */
    private void bindBikeLogo(ImageView bikeLogoImage, TextView bikeLogoTitle, int position) {
        try  {
            if (ride != null) {
                Logger.logInfo("RideLogViewAdapter", "Ride ID: " + ride.getRideID() +" Vin " + ride.getBike_vin() + " Bike spec " + ride.getBike_image());

                if (ride.getBike_image() != null && ride.getBike_image().contains(".png")) {
                    // The name is lower-cased and .png is dropped, so "Abc.png" becomes
                    // "img_abc_logo".
                    String iconFileName = String.format("img_%1$s", ride.getBike_image().toLowerCase().replace(".png", "") + "_logo");
                    int drawableResourceId = context
                            .getResources()
                            .getIdentifier(iconFileName
                                    , "drawable"
                                    , context.getPackageName());
                    // getIdentifier returns 0 when no drawable has that name, which hides both
                    // logo views.
                    if (drawableResourceId > 0) {
                        showLogoResource(bikeLogoImage, bikeLogoTitle, drawableResourceId);
                    } else {
                        bikeLogoImage.setVisibility(View.GONE); bikeLogoTitle.setVisibility(View.GONE);
                    }

                } else if (ride.getBike_image() != null ) {
                    showLogoText(bikeLogoImage, bikeLogoTitle,  ride.getBike_image());
                } else {
                    bikeLogoImage.setVisibility(View.GONE); bikeLogoTitle.setVisibility(View.GONE);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The task keeps the ride and views given at creation, so later rebinds of the holder cannot
     * change what it computes, only whether its result is applied.
     */
    public class RouteMapTask extends AsyncTask<GoogleMap, Void, String> {


        ImageView routeImage;
        RideStatsEntity ride;
        int drawableHeight;
        int drawableWidth;
        ImageView defaultImage;
        public RouteMapTask(ImageView routeImage, ImageView defaultImage, RideStatsEntity ride) {
            this.routeImage = routeImage;
            this.defaultImage = defaultImage;
            this.ride = ride;
        }


        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background step; the loading icon's intrinsic
            // height and width become the size passed to the map URL builder.
            drawableHeight = context.getResources().getDrawable(R.drawable.icon_trip_loading).getIntrinsicHeight();
            drawableWidth = context.getResources().getDrawable(R.drawable.icon_trip_loading).getIntrinsicWidth();

        }

        @Override
        protected String doInBackground(GoogleMap... maps) {
            String imageUrl = null;
            if (ride != null ){
                Uri tripStart = Uri.parse("https://images.example/ui-assets/IOS-V4/icon_trip_start_list.png");
                Uri tripEnd = Uri.parse("https://images.example/ui-assets/IOS-V4/icon_trip_end_list.png");
                double startLatitude, startLongitude, endLatitude, endLongitude;
                // Without an encoded route, the start comes from the start location, parsed as
                // JSON with latitude and longitude keys, and the end comes from the last good
                // location. Both must be present, or no URL is built.
                if ( ride.getEncodedRoutePolyline() == null || ride.getEncodedRoutePolyline().isEmpty()){

                    if (ride.getStartLocation() != null  && ride.getLastGoodLocation() != null) {
                        try {
                            JSONObject jsonObject = (JSONObject) new JSONTokener(ride.getStartLocation()).nextValue();
                            startLatitude = jsonObject.getDouble("latitude");
                            startLongitude = jsonObject.getDouble("longitude");
                            endLatitude = (ride.getLastGoodLocation().mLatitude);
                            endLongitude = ride.getLastGoodLocation().mLongitude;
                            imageUrl = MapUrlBuilder.buildStaticMapUrl(context, startLatitude, startLongitude, endLatitude, endLongitude, tripStart, tripEnd, ride.getEncodedRoutePolyline(), drawableHeight, drawableWidth);
                        }catch (Exception e){
                            // an unreadable start location leaves the URL unset
                        }
                    }
                    }
                    else {
                        // With an encoded route, the first and last decoded points become the
                        // start and end, and the encoded route is also passed to the builder.
                        List<LatLng> latLngs = PolylineDecoder.decode(ride.getEncodedRoutePolyline());
                        startLatitude = latLngs.get(0).latitude;
                        startLongitude = latLngs.get(0).longitude;
                        endLatitude = latLngs.get(latLngs.size() - 1).latitude;
                        endLongitude = latLngs.get(latLngs.size() - 1).longitude;
                        imageUrl = MapUrlBuilder.buildStaticMapUrl(context, startLatitude, startLongitude, endLatitude, endLongitude, tripStart, tripEnd, ride.getEncodedRoutePolyline(), drawableHeight, drawableWidth);
                    }

            }
            // Null means no map could be built, which onPostExecute shows as the default image.
            return imageUrl;
        }

        @Override
        protected void onPostExecute(String url) {
            // A holder that was rebound after this task began carries a newer task in its tag, so
            // this result is dropped.
            if (routeImage.getTag(R.id.iv_ride_route_img) != this) {
                return;
            }
            // No URL shows the loading icon in the default image and hides the route view.
            if (url == null) {
                defaultImage.setBackground(context.getResources().getDrawable(R.drawable.icon_trip_loading));
                defaultImage.setVisibility(View.VISIBLE);
                routeImage.setVisibility(View.GONE);
            } else {
                RequestBuilder<Drawable> request = Glide.with(context).load(url);
                // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded image on
                // disk. The loading icon shows while the request runs.
                request.apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.icon_trip_loading));
                // The loaded drawable is set as the route view's background, not its image. Each
                // callback checks the tag again because the load can finish after the holder has
                // been rebound.
                request.into(new f_2<Drawable>() {
                    @Override
                    public void a(Drawable resource, Transition<? super Drawable> transition) {
                        if (routeImage.getTag(R.id.iv_ride_route_img) != RouteMapTask.this) {
                            return;
                        }
                        routeImage.setBackgroundDrawable(resource);
                        routeImage.setVisibility(View.VISIBLE);
                        defaultImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void a(Drawable placeholder) {
                        if (routeImage.getTag(R.id.iv_ride_route_img) != RouteMapTask.this) {
                            return;
                        }
                        routeImage.setVisibility(View.GONE);
                        defaultImage.setBackground(context.getResources().getDrawable(R.drawable.icon_trip_loading));
                        defaultImage.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    private void showLogoResource(ImageView bikeLogoImage, TextView bikeLogoTitle, int drawableId) {
        bikeLogoImage.setImageResource(drawableId);
        bikeLogoImage.setVisibility(View.VISIBLE);
        bikeLogoTitle.setVisibility(View.GONE);

    }

    /**
     * Shows the stored image name as it is, with all-caps turned off, in place of the logo image.
     */
    private void showLogoText(ImageView bikeLogoImage, TextView bikeLogoTitle, String title) {
        bikeLogoImage.setVisibility(View.GONE);
        bikeLogoTitle.setAllCaps(false);
        bikeLogoTitle.setText(title);
        bikeLogoTitle.setVisibility(View.VISIBLE);
    }


    /**
     * Both callbacks receive the bind-time position and the item looked up when tapped, which may
     * be null if its page has not loaded.
     */
    public interface RideItemListener {
        void onItemClick(int position, RideStatsEntity ride);
        void onItemLongClick(int position, RideStatsEntity ride);
    }

}
