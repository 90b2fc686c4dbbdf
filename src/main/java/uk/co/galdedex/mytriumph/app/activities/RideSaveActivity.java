/*
 * Lets the user name a planned ride, choose its start and end dates, optionally crop a cover
 * image, and save the ride to the server. setup takes the shared ride from RideHolder, and
 * setupScreen binds the views, pre-fills the fields and wires the listeners. For a ride that
 * already has an id, the screen first fetches the server copy into originalRide, and saving then
 * sends only the differences built by buildUpdateRequest. A new ride is sent whole by
 * buildCreateRequest. After a successful save the returned ride is stored in the Room database,
 * fetching full details first when the response lacks a route. uploadRideIconAndFinish then
 * uploads any cropped image and closes the screen with result code 14.
 */
package uk.co.galdedex.mytriumph.app.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.google.directions.model.DirectionsResult;
import com.google.directions.model.Legs;
import com.google.directions.model.Routes;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.app.dto.ride.Waypoints;
import uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.RideUtils.RideRouteMapper;
import uk.co.galdedex.mytriumph.app.image_upload.ImageUploadTask;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.DateFormatter;
import uk.co.galdedex.mytriumph.app.utils.DirectionsParser;
import uk.co.galdedex.mytriumph.app.utils.ImageUtils;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.ToastUtils;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.core.image.ImageLoader;
import uk.co.galdedex.mytriumph.ride.GeoPoint;
import uk.co.galdedex.mytriumph.ride.RideHolder;
import uk.co.galdedex.mytriumph.ride.RideInformationParser;
import uk.co.galdedex.mytriumph.ride.RouteInfo;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.api.request.RideApiClient;
import uk.co.galdedex.mytriumph.profile.api.BikeParcel;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;
import uk.co.galdedex.mytriumph.core.managers.notification.NotificationController;
import uk.co.galdedex.mytriumph.core.managers.ride.RideRequestManager;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.rideplanner.RideSyncRepository;

/**
 * Declares the crop-view listener interfaces, but those callbacks only log; the cropped image
 * actually arrives through onActivityResult with request code 203.
 */
public class RideSaveActivity extends AppCompatActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    /**
     * Replaced with a new instance before each use: once in setupScreen, again for the
     * existing-ride fetch, and again on every save click.
     */
    private RideRequestManager rideApi;
    /**
     * Server copy of an existing ride, parsed in rideApiListener.onSuccess. It stays null until
     * that response arrives, and the save handler refuses to update while it is null because
     * buildUpdateRequest diffs against it.
     */
    RideInformation originalRide;
    /**
     * Loads the existing ride's background image into ridePicView.
     */
    private ImageLoader myRideStorage;

    ImageView backButton;
    Context activityContext;
    RideSaveActivity activity;

    /**
     * The same object as RideHolder.currentRide, not a copy made here; saving writes the title,
     * dates and returned id straight into it.
     */
    private RideInformation currentRide;

    private ImageButton startDateButton;
    private ImageButton endDateButton;

    private EditText rideTitleInput;
    private TextView startDateText;
    private TextView endDateText;
    /**
     * Calendar shared by showDatePicker, onCreateDialog and the start listener. showDatePicker
     * replaces it with the calendar it is given, the start listener writes the picked day into it,
     * and the end picker uses it as its minimum. For example, picking 10/05 as the start makes
     * 10/05 the earliest selectable end date.
     */
    private Calendar selectedDate = Calendar.getInstance();
    private TextView rideStartStopText;
    private TextView waypointsText;
    private TextView stopCountText;
    private Button saveButton;
    private ImageView bikerPicView;
    private ImageView ridePicView;
    private ImageView rideIconView;

    /**
     * Both overrides start empty, so setupScreen shows the ride's own source and destination names
     * unless these are set first.
     */
    private String sourcePlaceOverride = "";
    private String destPlaceOverride = "";
    private LoadingDialog progressDialog;

    private Switch publicRideSwitch;
    private RelativeLayout startDateLayout;
    private RelativeLayout endDateLayout;
    private RelativeLayout startDateButtonLayout;
    private RelativeLayout endDateButtonLayout;
    /**
     * Short display name of the default time zone, set only on the new-ride path and used there
     * just for logging.
     */
    String timeZoneName;

    /**
     * Copies the picked day into selectedDate and keeps the current hour and minute. It clears the
     * end date so the user must choose the end again after a new start.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            selectedDate.set(Calendar.YEAR, year);
            selectedDate.set(Calendar.MONTH, monthOfYear);
            selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Calendar.HOUR is the 12-hour field, so the AM/PM marker already in selectedDate is
            // left as it was.
            selectedDate.set(Calendar.HOUR, Calendar.getInstance().get(Calendar.HOUR));
            selectedDate.set(Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE));
            endDateText.setText("");
            setDateText(startDateText, selectedDate);
        }
    };
    /**
     * Uses a fresh calendar, so selectedDate keeps the start date and later end pickers still use
     * it as their minimum.
     */
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar endDate = Calendar.getInstance();
            endDate.set(Calendar.YEAR, year);
            endDate.set(Calendar.MONTH, monthOfYear);
            endDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setDateText(endDateText, endDate);
        }
    };

    /**
     * An empty path means no image was cropped, and uploadRideIconAndFinish then finishes without
     * uploading.
     */
    String croppedImagePath = "";
    /**
     * Twelve labels that loadMonthNames appends to monthList.
     */
    String[] monthNames = {"Jan", "Feb", "March", "April",
            "May", "June", "July", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private ArrayList<String> monthList = new ArrayList<>();

    /**
     * Must run after setContentView, because setupScreen looks up views. activity and
     * activityContext alias this for use inside the anonymous listeners.
     */
    private void setup() {
        currentRide = RideHolder.currentRide;

        myRideStorage = new ImageLoader(this, "MyRide");
        activity     = this;
        activityContext = this;

        setupScreen();
    }

    /**
     * Drives the pick-then-crop chain. A successful pick (200) either asks for read-storage
     * permission under request code 201 or goes straight to cropping. A crop result (203) is
     * passed on whatever the result code, and handleCropResult deals with a null or failed result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 200: image picked, 203: image cropped
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, intent);
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
            } else {
                startImageCrop(imageUri);
            }
        } else if (requestCode == 203) {
            handleCropResult(CropImage.getActivityResult(intent));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_save);
        setup();
    }

    /**
     * Id 0 builds the start picker and id 1 the end picker; any other id returns null, which would
     * fail at .show() in showDatePicker. calendar aliases selectedDate, so both pickers open on
     * the date showDatePicker just stored.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialogDetails = null;
        Calendar calendar = selectedDate;

        switch (id) {
            case 0:
                calendar.add(Calendar.DATE, 0);
                DatePickerDialog startDatePicker = new DatePickerDialog(activity,
                        startDateListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // The minimum includes the calendar's time of day, which is the current moment
                // when opened from the start controls.
                startDatePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());

                // The upper bound is 90 days from now; for example, opened on 1 March, the last
                // selectable start is 30 May.
                Calendar threeMonthsFromNow = Calendar.getInstance();
                threeMonthsFromNow.add(Calendar.DATE, 90);
                startDatePicker.getDatePicker().setMaxDate(threeMonthsFromNow.getTimeInMillis());
                dialogDetails = startDatePicker;
                break;
            case 1:
                DatePickerDialog endDatePicker = new DatePickerDialog(activity, endDateListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                endDatePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
                dialogDetails = endDatePicker;
                break;
        }
        return dialogDetails;
    }

    /**
     * Turns plan-route entries into RouteInfo objects, keeping only the "VIA_POINT" type strings,
     * compared case-insensitively. The id becomes the level. Entries whose route_order is 0 or -1
     * are dropped, and since optInt returns 0 when the key is missing, entries without route_order
     * are dropped too. An entry missing "types" or "location" throws, which ends the loop and
     * returns only what was gathered before it. HashSet order is arbitrary, so getSortedViaPoints
     * sorts the result afterwards.
     */
    private Set<RouteInfo> parseWaypoints(JSONArray waypoints) {
        //types: "VIA_POINT"
        Set<RouteInfo> list = new HashSet<>();
        try {
            for (int i = 0; i < waypoints.length(); i++) {
                JSONObject wp = waypoints.getJSONObject(i);
                RouteInfo routeInfo = new RouteInfo();
                routeInfo.setName(wp.optString("name"));
                JSONArray arr = wp.getJSONArray("types");
                List<String> types = new ArrayList<>();
                for (int j = 0; j < arr.length(); j++) {
                    if (arr.getString(j).equalsIgnoreCase("VIA_POINT")) {
                        types.add(arr.getString(j));
                    }
                }
                routeInfo.setWaypoints(types);
                GeoPoint geoPoint = new GeoPoint();
                JSONObject json = wp.getJSONObject("location");
                geoPoint.setLatitude(json.optDouble("latitude"));
                geoPoint.setLongitude(json.optDouble("longitude"));
                routeInfo.setLocation(geoPoint);
                routeInfo.setLevel(wp.optInt("id"));
                if(wp.optInt("route_order")!=-1 && wp.optInt("route_order")!=0)
                list.add(routeInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Checks the current status of the first requested permission (0 is PERMISSION_GRANTED) rather
     * than reading grantResults. Only request code 1, the camera request, goes on to open the
     * image picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1: camera permission requested before picking an image
        boolean isPermissionGranted = permissions.length > 0
                && ContextCompat.checkSelfPermission(this, permissions[0]) == 0;
        if (isPermissionGranted && requestCode == 1) {
            CropImage.startPickImageActivity(this);
        }
    }

    /**
     * Listener for the existing-ride fetch started in setupScreen. On success it hides the loader
     * and fills originalRide. On error it hides the loader and shows the message, and originalRide
     * stays null, so a later save shows "Ride details not loaded".
     */
    RideRequestManager.RideArrayCallback rideApiListener = new RideRequestManager.RideArrayCallback() {
        @Override
        public void onSuccess(JSONObject result) {

            RideSaveActivity.this.progressDialog.hideLoading();

            RideInformationParser rideParser = new RideInformationParser();
            RideSaveActivity.this.originalRide = rideParser.parse(result);
        }

        @Override
        public void onArraySuccess(JSONArray result) {

        }

        @Override
        public void onError(String error) {
            if (RideSaveActivity.this.progressDialog != null) {
                RideSaveActivity.this.progressDialog.hideLoading();
            }
            Toast.makeText(RideSaveActivity.this.activity, error + "", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Ends every save. With no network it shows a toast and finishes. With a cropped image it
     * uploads the image to this ride's icon endpoint and finishes when the upload reports back.
     * With no image it finishes at once. Each path, including an exception, sets result 14 and
     * hides the field loader if one exists.
     */
    private void uploadRideIconAndFinish(final int rideId) {

        try{
            if (!NetworkUtils.isNetworkAvailable()) {
                {
                    ToastUtils.showToast(this, getResources().getString(R.string.str_network_connection_seems_off));
                    if (progressDialog != null) {
                        progressDialog.hideLoading();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("tab_number", 2);
                    activity.setResult(14);
                    finish();
                }

            } else if (croppedImagePath != null && !croppedImagePath.isEmpty()) {
                // The upload runs asynchronously, so the screen stays open until onResult is
                // called.
                ImageUploadTask task = new ImageUploadTask("https://api.ride-cloud.example/coreapi-v4/api/rides/" + rideId + "/rideIcon", croppedImagePath);
                task.setListener(new ImageUploadTask.UploadCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResult(String result) {
                        Logger.logDebug("response", "*********" + result);
                        // The response is only inspected here; a parse failure is swallowed, and
                        // the screen finishes whatever the server returned.
                        try {
                            JSONObject joErr = new JSONObject(result);
                            String errStr = joErr.optString("error", "");
                            boolean hasErr = errStr.contains("Internal Server Error");
                        }catch (Exception e){}

                        Bundle bundle = new Bundle();
                        bundle.putInt("tab_number", 2);
                        activity.setResult(14);
                        finish();
                        if(progressDialog!=null){
                            progressDialog.hideLoading();
                        }

                    }
                });
                task.execute();

            }
            else{
                if (progressDialog != null) {
                    progressDialog.hideLoading();
                }
                Bundle bundle = new Bundle();
                bundle.putInt("tab_number", 2);
                activity.setResult(14);
                finish();
            }
        }catch (Exception e){
            Bundle bundle = new Bundle();
            bundle.putInt("tab_number", 2);
            activity.setResult(14);
            finish();

            if (progressDialog != null) {
                progressDialog.hideLoading();
            }
            }
    }
    /**
     * Parses strictly as dd/MM/yyyy with leniency off, so "05/06/2024" passes and "31/02/2024"
     * fails. setupScreen uses this to decide whether a stored date is already in display form or
     * needs converting.
     */
    public static boolean isValidDate(String input) {

        String formatString = "dd/MM/yyyy";

        try {

            SimpleDateFormat format = new SimpleDateFormat(formatString);
            format.setLenient(false);
            format.parse(input);

        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    /**
     * Looks up every view the screen uses. It must run before any listener is attached in
     * setupScreen. The stop-count label starts hidden and is shown only when the ride has
     * waypoints.
     */
    void bindViews() {
        backButton = findViewById(R.id.back_button);
        backButton.setContentDescription("back");

        TextView bikerName = findViewById(R.id.biker_name);
        startDateButton = findViewById(R.id.button_start_date);
        endDateButton = findViewById(R.id.button_end_date);
        rideTitleInput = findViewById(R.id.ride_title);
        startDateText = findViewById(R.id.tv_start_date);
        rideStartStopText = findViewById(R.id.tv_ride_start_stop);
        saveButton = findViewById(R.id.button_save_details);
        rideIconView = findViewById(R.id.iv_ride);
        waypointsText = findViewById(R.id.tv_ride_waypoints);
        bikerPicView = findViewById(R.id.biker_pic);
        stopCountText = findViewById(R.id.tv_ride_stop_count);
        stopCountText.setVisibility(View.INVISIBLE);
        ridePicView = findViewById(R.id.ride_display_pic);
        endDateText = findViewById(R.id.tv_end_date);
        CropImageView cropImageView = findViewById(R.id.cropImageView);

        publicRideSwitch = findViewById(R.id.sw_make_ride_public);
        startDateLayout = findViewById(R.id.lyt_start_Date);
        endDateLayout = findViewById(R.id.lyt_end_Date);
        startDateButtonLayout = findViewById(R.id.lay_button_start_date);
        endDateButtonLayout = findViewById(R.id.lay_button_end_date);
        Calendar  c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);


    }

    /**
     * On API 23 and above, asks for the camera permission with request code 1, and
     * onRequestPermissionsResult opens the picker once it is granted. On older versions it opens
     * the picker directly.
     */
    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            CropImage.startPickImageActivity(this);
        }
    }

    /**
     * Today as dd/MM/yyyy in the default time zone. It is the default for both date fields on a
     * new ride and the reference date in isDateBeforeToday.
     */
    private String getCurrentDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(new Date().getTime());
    }

    /**
     * Appends to the existing monthList rather than rebuilding it, so each call adds all twelve
     * names again.
     */
    private ArrayList<String> loadMonthNames(){
        for(int i=0;i<monthNames.length;i++){
            monthList.add(monthNames[i]);
        }
        return monthList;
    }
    /**
     * Does nothing when no view has focus, since there is then no window token to hide the
     * keyboard from.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Wires the whole screen. A non-zero ride id means an existing ride: its title, dates and
     * image are pre-filled and its server copy is requested. Otherwise both dates default to
     * today. The shared listeners, the route labels and the save flow are set up after either
     * branch.
     */
    public void setupScreen() {

        this.bindViews();

        this.rideApi = new RideRequestManager();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RideSaveActivity.this.finish();
            }
        });

        if((currentRide.getRideID()!=0) ){
            rideTitleInput.setText(currentRide.getRideTitle());
            saveButton.setText("update");

            try {
                String dateStar = currentRide.getStardate();
                String endDate = currentRide.getEnddate();

                // A stored date not already in dd/MM/yyyy goes through DateFormatter.parseIsoDate
                // and then formatDisplayDate. Any failure jumps to the catch, which also skips the
                // date labels and the background image that follow in the same try.
                if (!isValidDate(dateStar)) {
                    dateStar = formatDisplayDate(DateFormatter.parseIsoDate(currentRide.getStardate()));
                }
                if (!isValidDate(endDate)) {
                    endDate = formatDisplayDate(DateFormatter.parseIsoDate(currentRide.getEnddate()));
                }

                Logger.logInfo("Date:", "D " + dateStar);

                startDateText.setText(dateStar);
                endDateText.setText(endDate);
                // A ride JSON without "background_image_url" throws here, so no image is loaded;
                // the exception is caught below.
                JSONObject rideJson = new JSONObject(currentRide.getRideJson());
                String rideImage = rideJson.getString("background_image_url");
                myRideStorage.loadImage(rideImage,ridePicView);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                this.rideApi = new RideRequestManager();
                this.rideApi.setResponseListener(this.rideApiListener);

                UserSession user = SecurePrefs.getInstance().getUserProfile();
                // The loader cannot be dismissed by the user.
                this.progressDialog = new LoadingDialog(RideSaveActivity.this.activity);
                this.progressDialog.setDismissible(false);
                // The loader stays up until rideApiListener.onSuccess or onError hides it.
                this.progressDialog.showLoading(false);
                this.rideApi.requestRideInfo("https://api.ride-cloud.example/coreapi-v4/api/rides/" + this.currentRide.getRideID() + "/bikers/" + user.getUserId());



            }catch (Exception e){

            }
        }
        else {
            // The route JSON is parsed here only to log how many routes it holds. A JSONException
            // is printed and the default dates are still set.
            timeZoneName = TimeZone.getTimeZone(TimeZone.getDefault().getID()).getDisplayName(false, TimeZone.SHORT);
            Logger.logInfo("TimeZone ", "CurrentTimeZone" + timeZoneName.toString());
            try {
                JSONObject route_jsonObject = new JSONObject(currentRide.getRouteInfo());
                JSONArray routesjsonArray = route_jsonObject.getJSONObject("directions_result").getJSONArray("routes");
                Logger.logDebug("Size Of Route", "Route" + routesjsonArray.length());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            monthList = loadMonthNames();
            String date = getCurrentDate();
            endDateText.setText(date);
            startDateText.setText(date);
        }

        // Registered after the initial fill, so pre-filled dates survive. From then on each change
        // to the start text, including one made by the start picker, empties the end text, which
        // blocks saving until an end date is picked again.
        startDateText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                if(!s.equals(endDateText)){
                    endDateText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Shows the user's profile image, or the default picture label when no profile is stored.
        UserSession user = SecurePrefs.getInstance().getUserProfile();
        BikeParcel bikeParcel = SecurePrefs.getInstance().getDefaultPictures();

        publicRideSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        if(user!=null){
            Picasso.with(activity).load(user.profileImageUrl).into(bikerPicView);
        }
        else{
            Picasso.with(activity).load(bikeParcel.label).into(bikerPicView);
        }

        // An empty override falls back to the ride's own place name.
        String src = this.sourcePlaceOverride.isEmpty() ? this.currentRide.getSource().getSourcePlace() : this.sourcePlaceOverride;
        String dest = this.destPlaceOverride.isEmpty() ? this.currentRide.getDestination().getDestPlace() : this.destPlaceOverride;

        rideStartStopText.setText(src + " to " + dest);

        String wp_title = "";
        for (int i = 0; i < currentRide.getWaypoints().size(); i++) {
            String desc = ((Waypoints) currentRide.getWaypoints().get(i)).getStopPlace();
            wp_title = wp_title.concat(desc);
            wp_title = wp_title.concat(" - ");
        }

        // With waypoints, the waypoint text is cleared and the label shows the count followed by
        // the stops string; for example, 3 waypoints give "3" plus that string. Otherwise a
        // placeholder is shown and the count is hidden.
        if (currentRide.getWaypoints().size() > 0) {
            waypointsText.setText("");
            stopCountText.setVisibility(View.VISIBLE);
            stopCountText.setText(currentRide.getWaypoints().size() + this.getResources().getString(R.string.str_stops));
        } else {
            waypointsText.setText("no_way_points_available");
            stopCountText.setVisibility(View.INVISIBLE);
        }
        // Three separate controls open each picker. Start passes a fresh calendar, so its minimum
        // is now. End passes selectedDate, so its minimum is the chosen start date, or the moment
        // the screen was created if no start has been picked.
        startDateButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showDatePicker(0,Calendar.getInstance());
            }
        });
        endDateButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showDatePicker(1,selectedDate);
            }
        });

        startDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showDatePicker(0,Calendar.getInstance());
            }
        });

        endDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showDatePicker(1,selectedDate);
            }
        });

        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showDatePicker(0,Calendar.getInstance());
            }
        });

        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showDatePicker(1,selectedDate);
            }
        });

        // Saves only when the title, start date and end date are all non-empty and neither date is
        // before today. Any failed check does nothing, with no message. The title and dates are
        // then written into currentRide, and a logged-in user is required to send anything.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (rideTitleInput.getText().toString() != null && !rideTitleInput.getText().toString().isEmpty()) {
                     if(endDateText.getText().toString()!=null && !endDateText.getText().toString().isEmpty()) {
                                if (startDateText.getText().toString() != null && !startDateText.getText().toString().isEmpty()) {
                                    if(endDateText.getText().toString()!=null && !endDateText.getText().toString().isEmpty()) {



                                // An unparsable date makes isDateBeforeToday return false, so it
                                // does not block the save here.
                                if(!isDateBeforeToday(startDateText.getText().toString())&&!isDateBeforeToday(endDateText.getText().toString())){


                                    Logger.logDebug("date ::","start Date"+startDateText.getText().toString() + "  end date ::"+endDateText.getText().toString());
                                    currentRide.setRideTitle(rideTitleInput.getText().toString());
                                    currentRide.setStardate(startDateText.getText().toString());
                                    currentRide.setEnddate(endDateText.getText().toString());

                                    UserSession user = SecurePrefs.getInstance().getUserProfile();
                                    if (user!=null) {
                                        rideApi = new RideRequestManager();

                                        // A local loader that shadows the progressDialog field;
                                        // the save callbacks and the offline branch hide this one.
                                        final LoadingDialog progressDialog = new LoadingDialog(activity);
                                        progressDialog.showLoading(false);
                                        // On success, the returned id becomes the ride id and the
                                        // ride members are fetched. When the response parses to an
                                        // entity that has a turn-by-turn route, the entity is
                                        // stored and the screen finishes. Otherwise the full
                                        // details are fetched first. A ride-saved notification
                                        // follows 2000 ms later.
                                        rideApi.setCallback(new RideRequestManager.RideCallback() {
                                            @Override
                                            public void onSuccess(JSONObject result) {

                                                try {
                                                    // A response without "id" throws here, and the catch
                                                    // below skips both storing and finishing.
                                                    currentRide.setRideID(result.getInt("id"));
                                                    RideSyncRepository repo = new RideSyncRepository(getApplication());
                                                    repo.fetchRideMembers(result.getInt("id"));

                                                    RideDetailsDao db = MeldaNiaRoomDataBase.getInstance(activity).getRideDetailsDao();
                                                    if (result != null) {
                                                        RideDetailsEntity ent = RideDetailsEntity.fromJson(result, db, activity);
                                                        if (ent == null || ent.getTbt_route() == null) {
                                                            UserSession user = SecurePrefs.getInstance().getUserProfile();
                                                            fetchRideDetails(result.getInt("id"), user.getUserId());
                                                        } else {
                                                            db.insert(ent);
                                                            uploadRideIconAndFinish((int)ent.getRide_id());
                                                        }
                                                    }


                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            NotificationController.getInstance(RideSaveActivity.this.activity).onRideSaved(currentRide.getRideID(), true, true);
                                                        }
                                                    }, 2000);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            @Override
                                            public void onError(String errorDescription) {
                                                progressDialog.hideLoading();
                                                saveButton.setEnabled(true);
                                                saveButton.setClickable(true);
                                                progressDialog.hideLoading();
                                                android.widget.Toast.makeText(RideSaveActivity.this.activity,
                                                        errorDescription + "",
                                                        android.widget.Toast.LENGTH_LONG).show();
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("tab_number", 2);

                                            }
                                        });

                                        // When offline, nothing is sent and the save button stays
                                        // enabled.
                                        if (!NetworkUtils.isNetworkAvailable()) {
                                            ToastUtils.showToast(RideSaveActivity.this, RideSaveActivity.this.getResources().getString(R.string.str_network_connection_seems_off));

                                            progressDialog.hideLoading();
                                        } else {
                                            // An update needs the server copy to diff against, so
                                            // it is refused until rideApiListener has filled
                                            // originalRide.
                                            if (currentRide.getRideID() != 0){
                                                if (originalRide == null) {
                                                    progressDialog.hideLoading();
                                                    Toast.makeText(activity, "Ride details not loaded, please try again", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                rideApi.updateRide("https://api.ride-cloud.example/coreapi-v4/api/rides",buildUpdateRequest(originalRide, currentRide));

                                            } else{
                                                rideApi.createRide("https://api.ride-cloud.example/coreapi-v4/api/rides",buildCreateRequest(currentRide));

                                            }


                                            // Disabled only after a request is sent, which blocks
                                            // double submits; onError enables it again.
                                            saveButton.setEnabled(false);
                                            saveButton.setClickable(false);
                                        }
                                    }
                                }
                            }
                                }
                         }

                    }
                }

        });

        // Starts the permission, pick and crop chain that ends in handleCropResult.
        rideIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                requestCameraPermission();
            }
        });
    }

    /**
     * Fallback used when the save response lacks a route. It fetches the full ride under the tag
     * "getRideByID" and stores it if it parses. The screen then finishes through
     * uploadRideIconAndFinish, whether the fetch worked, returned nothing usable or failed.
     * Responses with any other tag are ignored.
     */
    private void fetchRideDetails(final long rideId, int userId) {
        RideApiClient client = new RideApiClient();

        client.setErrorHandler((new CloudResultCallback() {
            @Override
            public void onObjectResult(JSONObject response, String rsp) {
                if (rsp.equalsIgnoreCase("getRideByID")) {
                    RideDetailsDao db = MeldaNiaRoomDataBase.getInstance(activity).getRideDetailsDao();
                    if (response != null) {
                        RideDetailsEntity ent = RideDetailsEntity.fromJson(response, db, activity);
                        if (ent != null) {
                            Logger.logInfo("MGR->", "rsp[TaskRideDetails]: " + rideId);
                            db.insert(ent);
                        }
                    }
                    uploadRideIconAndFinish((int)rideId);

                }
            }

            @Override
            public void onArrayResult(JSONArray result, String tag) {
            }

            @Override
            public void onError2(VolleyError error, String message, String tag) {
                uploadRideIconAndFinish((int)rideId);

            }

            @Override
            public void onStringResult(String result, String tag) {
            }
        }));
        client.fetchBikerRide(rideId, userId, "getRideByID");
    }
    /**
     * Stores the given calendar as selectedDate before building the dialog, which is what lets
     * onCreateDialog and the start listener share it. The end picker opens only once a start date
     * is shown; otherwise a toast asks for it. Each call builds a new dialog.
     */
    public void showDatePicker(int id,Calendar calendar){
        selectedDate = calendar;
        switch (id) {
            case 0:
                onCreateDialog(id).show();
                break;
            case 1:
                if (startDateText.getText().length() != 0 && !startDateText.getText().toString().isEmpty()) {
                    onCreateDialog(id).show();
                }
                else {
                    android.widget.Toast.makeText(activity, "Enter Start Date First !!", android.widget.Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Builds day/month/year from the calendar and pads it; for example, 5 June 2024 has month
     * index 5, giving "5/6/2024" and then "05/06/2024".
     */
    private void setDateText(TextView dateText, Calendar calendar) {
        dateText.setText(normalizeDate(calendar.get(Calendar.DAY_OF_MONTH) + "/"
                + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR)).toString());
    }

    /**
     * Both dates parse to midnight, so today itself is not before today. For example, "31/12/2023"
     * checked on 01/01/2024 returns true. Unparsable text returns false.
     */
    private boolean isDateBeforeToday(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            return sdf.parse(date).before(sdf.parse(getCurrentDate()));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Orders via points by ascending distance from the ride's source, as set in
     * getSortedViaPoints.
     */
    class DistanceComparator implements Comparator<RouteInfo> {
        @Override
        public int compare(RouteInfo a, RouteInfo b) {
            return a.getDistance() > b.getDistance() ? +1 : a.getDistance() == b.getDistance() ? 0 : -1;
        }
    }
    /**
     * Keeps the yyyy-MM-dd date and appends the current time of day, both formatted in the IST
     * zone, with a literal Z. For example, "2024-06-05" becomes "2024-06-05T" followed by the
     * current HH:mm:ss.SSS and "Z". Unparsable input returns "".
     */
    private String toIsoDateTime(String txt) {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        dateformat.setTimeZone(TimeZone.getTimeZone("IST"));

        try {
            Date today = Calendar.getInstance().getTime();
            Date date = dateformat.parse(txt);
            dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateformat.setTimeZone(TimeZone.getTimeZone("IST"));
            Logger.logInfo("Date:", "********" + dateformat.format(today.getTime()));
            String time = dateformat.format(today.getTime()).split("T")[1];

            String ds = dateformat.format(date);
            ds = ds.split("T")[0];
            ds = ds + "T" + time;
            return ds;

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Reads a date written like Date.toString with a "GMT" zone prefix and returns it as
     * dd/MM/yyyy; a date on 5 June 2024 becomes "05/06/2024". Text that does not match throws
     * ParseException to the caller.
     */
    private String formatDisplayDate(final String date) throws ParseException {
        SimpleDateFormat input = new SimpleDateFormat("E MMM dd HH:mm:ss 'GMT'z yyyy", Locale.ENGLISH);
        final Date d = input.parse(date);   // parse input
        System.out.println(d);
        SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        System.out.println(output.format(d));
        return output.format(d);
    }
    /**
     * Expects exactly day/month/year separated by "/"; fewer than three parts throws
     * ArrayIndexOutOfBoundsException. Only the day and month are zero-padded.
     */
    private String normalizeDate(String date) {
        String[] pieces = date.split("/");
        String   day    = pieces[0],
                month  = pieces[1],
                year   = pieces[2];

        if (day.length() == 1) day = "0" + day;
        if (month.length() == 1) month = "0" + month;

        return day + "/" + month + "/" + year;
    }

    /**
     * Builds the full body for a new ride: locations, via points, route, distance, dates, title
     * and the public flag. An exception stops filling at that point, but the partial object is
     * still returned; for example, a response without "legs" leaves out the dates and title.
     */
    private JSONObject buildCreateRequest(RideInformation ride) {
        JSONObject data = new JSONObject();
        try {
            data.put("planned", true);

            JSONObject destJson = new JSONObject();
            destJson.put("name",ride.getDestination().getDestPlace());
            data.put("description",ride.getRideDescirption());
            data.put("round_trip",ride.isRoundTrip());

            JSONObject destLatLong = new JSONObject();
            destLatLong.put("latitude",ride.getDestination().getLatitude());
            destLatLong.put("longitude",ride.getDestination().getLongitude());

            destJson.put("latlong", destLatLong);
            data.put("end_location", destJson);

            // Via points are added only when the ride has some, and the list object is put in as
            // it is.
            if (ride.getmWayPoints().size() > 0) {
                data.put("viapoints", ride.getmWayPoints());
            }
            Logger.logInfo("XXX" ,"+++++++++++++++ "+ ride.getRouteInfo().toString());

            data.put("type",0);
            data.put("public_ride",publicRideSwitch.isChecked());
            // The route is sent as the string form of the "directions_result" object.
            data.put("route", new JSONObject(ride.getRouteInfo().toString()).optJSONObject("directions_result").toString());

            JSONObject response =  new JSONObject(ride.getResponse().toString()) ;
            Logger.logInfo("routes","route "+ ride.getResponse().toString());

            // Distance is taken from the first leg only of the stored response.
            JSONArray routes = response.getJSONArray("legs");
            JSONObject meta=routes.getJSONObject(0).getJSONObject("distance");
            int totalDistance = meta.getInt("value");
            Logger.logDebug("distance ","total"+totalDistance);
            data.put("distance",totalDistance);

        String str_sDate_02 = ride.getStardate();
        String str_eDate_02 = ride.getEnddate();

        // Dates are stored as dd/MM/yyyy, so the parts are reversed into yyyy-MM-dd for
        // toIsoDateTime; for example, "05/06/2024" becomes "2024-06-05".
        String [] starDate = str_sDate_02.split("/");
        String [] endDate = str_eDate_02.split("/");

            Logger.logDebug("Date :", "star date" + str_sDate_02);
            Logger.logDebug("Date :", "end date" + str_eDate_02);

            JSONObject sourceJson = new JSONObject();
            sourceJson.put("name",ride.getSource().getSourcePlace());
            JSONObject sourceLatLong = new JSONObject();
            sourceLatLong.put("latitude",ride.getSource().getLatitude());
            sourceLatLong.put("longitude",ride.getSource().getLongitude());
            sourceJson.put("latlong", sourceLatLong);
            data.put("start_location", sourceJson);
            data.put("description",ride.getRideDescirption());
            data.put("round_trip",ride.isRoundTrip());

            Logger.logInfo("S And E"," Date ::"+toIsoDateTime(starDate[2]+"-"+starDate[1]+"-"+starDate[0]));
            Logger.logInfo("S And Finish"," Date ::"+toIsoDateTime(endDate[2]+"-"+endDate[1]+"-"+endDate[0]));

            String utcStarDate = toIsoDateTime(starDate[2]+"-"+starDate[1]+"-"+starDate[0]);
            String utcFinishDate = toIsoDateTime(endDate[2]+"-"+endDate[1]+"-"+endDate[0]);

            data.put("start_date",utcStarDate);
            data.put("finish_date",utcFinishDate);
            data.put("title",ride.getRideTitle());

        Logger.logInfo("Request:","Dta : "+ data.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The crop is held to a 500 by 154 dp ratio and sized between 500x154 and 1000x300 dp,
     * converted to pixels. The result returns through onActivityResult with code 203.
     */
    public void startImageCrop(Uri imageUri) {
        CropImage.ActivityBuilder cropOptions = CropImage.activity(imageUri);

        cropOptions.setMinCropResultSize(AppUtils.dpToPx(activityContext, 500), AppUtils.dpToPx(activityContext, 154));
        cropOptions.setAspectRatio(AppUtils.dpToPx(activityContext, 500), AppUtils.dpToPx(activityContext, 154));
        cropOptions.setMaxCropResultSize(AppUtils.dpToPx(activityContext, 1000), AppUtils.dpToPx(activityContext, 300));

        cropOptions.start(activity);

    }

    /**
     * Only logs; the crop result is handled through onActivityResult instead.
     */
    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        Logger.logDebug("onCropImageComplete", "ImageViewon Complete");

    }

    /**
     * Only logs when the crop view finishes loading an image.
     */
    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        Logger.logDebug("onSetImageUriComplete", "ImageViewon Complete");
    }
    /**
     * On success, records the file path used later for upload and shows a downsampled preview
     * decoded at 120 by 420. On failure a toast is shown and any earlier path is kept.
     */
    private void handleCropResult(CropImageView.CropResult result) {
        if (result != null && result.getError() == null) {
            croppedImagePath = ImageUtils.getFilePath(activity, result.getUri());
            Bitmap bitmap  = ImageUtils.decodeSampledBitmap(croppedImagePath, 120, 420);

            ridePicView.setImageBitmap(bitmap);

        } else {
            Logger.logDebug("AIC", "Failed to crop image");
            android.widget.Toast.makeText(activity, "Image Crop Failed", android.widget.Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Builds an update body holding only what changed, plus the id and both dates, which are sent
     * every time. The title is compared case-insensitively, so a change in case alone is not sent.
     * Source and destination are compared by exact coordinates, and each change also sends the
     * current route. A JSON or date parse error returns whatever was added before it.
     */
    private JSONObject buildUpdateRequest(RideInformation originalRide, RideInformation currentRide) {
        JSONObject data = new JSONObject();
        try {
            if (!originalRide.getRideTitle().equalsIgnoreCase(currentRide.getRideTitle())) {
                data.put("title", currentRide.getRideTitle());
            }

            if (originalRide.getSource().getLatitude() != currentRide.getSource().getLatitude()
                    || originalRide.getSource().getLongitude() != currentRide.getSource().getLongitude()) {
                JSONObject source = new JSONObject();
                source.put("name", currentRide.getSource().getSourcePlace());

                JSONObject srcLoc = new JSONObject();
                srcLoc.put("latitude", currentRide.getSource().getLatitude());
                srcLoc.put("longitude", currentRide.getSource().getLongitude());
                source.put("latlong", srcLoc);

                data.put("start_location", source);

                if (currentRide.getRouteInfo() != null) {
                    JSONObject directionResult = new JSONObject(currentRide.getRouteInfo().toString()).optJSONObject("directions_result");
                    data.put("route", directionResult.toString());
                }
            }

            if (originalRide.getDestination().getLatitude() != currentRide.getDestination().getLatitude()
                    || originalRide.getDestination().getLongitude() != currentRide.getDestination().getLongitude()) {
                JSONObject destJson = new JSONObject();
                destJson.put("name", currentRide.getDestination().getDestPlace());

                JSONObject destLatLong = new JSONObject();
                destLatLong.put("latitude", currentRide.getDestination().getLatitude());
                destLatLong.put("longitude", currentRide.getDestination().getLongitude());

                destJson.put("latlong", destLatLong);
                data.put("end_location", destJson);

                if (currentRide.getRouteInfo() != null) {
                    JSONObject directionResult = new JSONObject(currentRide.getRouteInfo().toString()).optJSONObject("directions_result");
                    data.put("route", directionResult.toString());
                }
            }

            // The original via points are rebuilt from the plan-route array, sorted by distance
            // from the original source, and stored back on originalRide for the comparison below.
            List<RouteInfo> route_list = new ArrayList<>();
            route_list.addAll(getSortedViaPoints(originalRide.getViaPointsPlanRouteArray()));
            originalRide.setmWayPoints(route_list);

            // The original directions result is rebuilt from the stored turn-by-turn response by
            // wrapping its "routes" array for DirectionsParser.
            String response = originalRide.getTbt_route_response();
            JSONObject routesObject = null;
            routesObject = new JSONObject(response);
            JSONArray routesArray = routesObject.getJSONArray("routes");
            String actualStr = " {\"routes\": " + routesArray + "}";
            originalRide.setmDirectionsResult(DirectionsParser.parse(actualStr));

            // Via points and route are resent when the point count differs. With equal counts they
            // are resent only when the whole-kilometre totals differ; for example, 12,400 and
            // 12,900 both give 12, so nothing is sent.
            if (originalRide.getmWayPoints().size() != currentRide.getmWayPoints().size()) {
                data.put("viapoints", RideRouteMapper.toViapoints(currentRide.getmWayPoints()));
                if (currentRide.getRouteInfo() != null) {
                    JSONObject directionResult = new JSONObject(currentRide.getRouteInfo().toString()).optJSONObject("directions_result");
                    data.put("route", directionResult.toString());
                }
            } else {

                int distFromDirRes = totalDistanceKm(originalRide.getmDirectionsResult());
                int distFromCurrDirRes = totalDistanceKm(currentRide.getmDirectionsResult());
                if (distFromDirRes != distFromCurrDirRes) {
                    data.put("viapoints", RideRouteMapper.toViapoints(currentRide.getmWayPoints()));
                    if (currentRide.getRouteInfo() != null) {
                        JSONObject directionResult = new JSONObject(currentRide.getRouteInfo().toString()).optJSONObject("directions_result");
                        data.put("route", directionResult.toString());
                    }
                }

            }

            data.put("id", currentRide.getRideID());
            // Flag 2 turns dd/MM/yyyy into yyyy-MM-dd, which toIsoDateTime expects.
            String startDate = convertDateFormat(currentRide.getStardate(), 2);
            String endDate = convertDateFormat(currentRide.getEnddate(), 2);
            startDate = toIsoDateTime(startDate);
            endDate = toIsoDateTime(endDate);
            data.put("start_date", startDate);
            data.put("finish_date", endDate);

            Logger.logInfo("Request:", "Dta : " + data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return data;
    }


    /**
     * Reads originalRide's source, so originalRide must already be set. Each point gets its
     * straight-line distance from that source, and an empty or null name becomes "". The list is
     * then sorted nearest first.
     */
    private List<RouteInfo> getSortedViaPoints(JSONArray viaPointsPlanRouteArray) {
        Set<RouteInfo> poi = parseWaypoints(viaPointsPlanRouteArray);
        List<RouteInfo> route_list = new ArrayList<>();

        if (poi != null) {
            for (RouteInfo item : poi) {
                double distance = distanceMeters(
                        originalRide.getSource().getLatitude(),
                        originalRide.getSource().getLongitude(),
                        item.getLocation().getLatitude(),
                        item.getLocation().getLongitude());
                item.setDistance(distance);
                if (!TextUtils.isEmpty(item.getName())) {
                    item.setName(item.getName());
                } else {
                    item.setName("");
                }
                route_list.add(item);
            }
        }
        Logger.logDebug("Size Of Selected Poi", "0000000000000000000000" + route_list.size());

        Collections.sort(route_list, new DistanceComparator());

        for (RouteInfo item : route_list) {
            Logger.logDebug(" Selected Poi", "----  " + item.getName()+"   Dist "+item.getDistance());
        }

        return route_list;
    }

    /**
     * Flag 1 turns yyyy-MM-dd into dd/MM/yyyy, and any other flag does the reverse; for example,
     * flag 2 turns "05/06/2024" into "2024-06-05".
     */
    private String convertDateFormat(String sourceDate, int flag) throws ParseException {
        SimpleDateFormat srcFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat destFormat = new SimpleDateFormat("dd/MM/yyyy");
        String resultDate = "";

        if (flag == 1)
            resultDate = destFormat.format(srcFormat.parse(sourceDate));
        else
            resultDate = srcFormat.format(destFormat.parse(sourceDate));


        return resultDate;
    }

    /**
     * Haversine distance on a sphere of radius 6371 km, returned in metres after passing through
     * float precision. One degree of latitude gives about 6371 × π/180 ≈ 111.19 km, or about
     * 111,195 m.
     */
    private double distanceMeters(double latStart,
                                 double lonStart,
                                 double latEnd,
                                 double lonEnd) {
        final int R = 6371; // radius of earth in km
        final double lat1 = Math.toRadians(latEnd - latStart);
        final double lon1 = Math.toRadians(lonEnd - lonStart);
        final double a =
                Math.sin(lat1 / 2) * Math.sin(lat1 / 2) +
                        Math.cos(Math.toRadians(latStart)) * Math.cos(Math.toRadians(latEnd)) *
                                Math.sin(lon1 / 2) * Math.sin(lon1 / 2);
        final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return (float)(R * c * 1000);
    }
    /**
     * Sums the leg distances of the first route only and divides by 1000 with truncation; legs of
     * 4,700 and 3,800 give 8,500, which returns 8. At least one route is required.
     */
    private int totalDistanceKm(DirectionsResult dirResult){


        int totalDistance = 0;
        for(int i=0; i < ((Routes) dirResult.getRoutes().get(0)).getLegs().size(); i++){
            totalDistance = totalDistance + ((Legs) ((Routes) dirResult.getRoutes().get(0)).getLegs().get(i)).getDistance().getValue().intValue();
        }
        Logger.logInfo("Distance", "FD"+ totalDistance );

        return totalDistance/1000;
    }



}
