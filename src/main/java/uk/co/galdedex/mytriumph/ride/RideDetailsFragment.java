/*
 * Shows a planned ride's details screen, where the user names the ride, picks start and end dates
 * and may attach a cropped picture, then saves it. The lifecycle runs onAttach, then onCreateView,
 * then onActivityCreated. onActivityCreated binds the views, loads the ride from the fragment
 * arguments or the activity, fills any empty date field with today's date as day/month/year text,
 * and wires the listeners. The shared calendar field links the two pickers: the start picker
 * writes the chosen day into it, and the end picker takes it as its minimum. Saving copies the
 * fields into the ride and, when a user profile exists, posts the body from buildRideRequest; on
 * success uploadRideIcon sends any cropped image and moves to the next screen.
 */
package uk.co.galdedex.mytriumph.ride;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.app.dto.ride.Waypoints;
import uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.RideUtils.RideRouteMapper;
import uk.co.galdedex.mytriumph.app.image_upload.ImageUploadTask;
import uk.co.galdedex.mytriumph.app.utils.ImageUtils;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.profile.api.BikeParcel;
import uk.co.galdedex.mytriumph.core.managers.ride.RideRequestManager;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

public class RideDetailsFragment extends BaseFragment implements CropImageView.OnCropImageCompleteListener, CropImageView.OnSetImageUriCompleteListener {
    /**
     * onActivityResult hands a result to handleCropResult only when it carries this request code;
     * other results only reach the superclass call.
     */
    private static final int CROP_IMAGE_REQUEST_CODE = 203;
    private String tag = RideDetailsFragment.class.getName();
    private TextView endDateText, startDateText, startLocationText, endLocationText, waypointsText, stopCountText;
    private LoadingDialog loadingDialog;
    /**
     * The ride being edited. The save button and onUpdate copy the title and both date texts into
     * it, and it travels as the "ride" argument to screens 35 and 36.
     */
    private RideInformation ride;
    private View rootView;
    private Button saveButton;
    private RideRequestManager rideRequest;
    private ImageView bikerPic, rideImage, rideDisplayPic;
    private EditText rideTitleEdit;
    private Switch publicSwitch;
    private RelativeLayout startDateLayout, endDateLayout, startDateButtonLayout, endDateButtonLayout;
    private ImageButton startDateButton, endDateButton;
    /**
     * Short, non-daylight display name of the default time zone, set in onActivityCreated and only
     * logged.
     */
    String timeZoneName;
    /**
     * Shared between the start listener and showDatePicker. Opening the start picker replaces it
     * with a fresh instance, and picking a start day writes that day into it. The end picker opens
     * on it and takes it as its minimum date. Before any start pick, it holds the time this
     * fragment was built or the time the last start picker opened.
     */
    private Calendar calendar = Calendar.getInstance();


    /**
     * Handles the start picker: writes the chosen day into the shared calendar, empties the end
     * date and shows the padded start date.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(final DatePicker view, final int selectedYear,
                              final int selectedMonth, final int selectedDay) {
            calendar.set(Calendar.YEAR, selectedYear);
            calendar.set(Calendar.MONTH, selectedMonth);
            calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
            // Hour and minute come from now, so the end picker's minimum is the current time of
            // day on the chosen start day.
            calendar.set(Calendar.HOUR, Calendar.getInstance().get(Calendar.HOUR));
            calendar.set(Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE));
            // The old end date may now fall before the new start, so the user must pick it again.
            endDateText.setText("");
            updateDateText(startDateText, calendar);
        }
    };
    /**
     * When non-empty, these replace the ride's own source and destination names in the location
     * fields.
     */
    private String startPlace = "", endPlace = "";
    /**
     * Handles the end picker with its own Calendar, so the shared calendar keeps the start day.
     */
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(final DatePicker view, final int selectedYear,
                              final int selectedMonth, final int selectedDay) {
            final Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, selectedYear);
            cal.set(Calendar.MONTH, selectedMonth);
            cal.set(Calendar.DAY_OF_MONTH, selectedDay);
            updateDateText(endDateText, cal);
        }
    };
    /**
     * Path of the cropped picture, set by handleCropResult; while it is empty, uploadRideIcon
     * skips the upload and goes straight on.
     */
    String imagePath = "";
    // Must match the month abbreviations produced by Date.toString()
    String monthNames[] = {"Jan", "Feb", "Mar", "Apr",
            "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Filled from monthNames by loadMonthNames; an abbreviation's index plus one gives the month
     * number, e.g. "Mar" at index 2 gives 3.
     */
    private ArrayList<String> monthList = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();

        final TimeZone defaultTimeZone = TimeZone.getDefault();
        final TimeZone timeZone = TimeZone.getTimeZone(defaultTimeZone.getID());
        timeZoneName = timeZone.getDisplayName(false, TimeZone.SHORT);


        Logger.logInfo("TimeZone ","CurrentTimeZone"+timeZoneName.toString());
        super.setupActionBar(activity, "Ride Details");
        // With arguments, the ride arrives serialized under "ride". Without them, the ride comes
        // from the activity, and its saved title and dates are shown. Date fields left empty are
        // set to today further down.
        if (getArguments() != null) {
            ride = (RideInformation) getArguments().getSerializable("ride");
            try {
                // Only logs how many routes the stored directions result holds; a parse failure is
                // printed and ignored.
                JSONObject jsonObject = new JSONObject(ride.getRouteInfo());
                Logger.logDebug("Size Of Route", "Route" + jsonObject.getJSONObject("directions_result").getJSONArray("routes").length());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ride = MaximusMainActivity.getCurrentRide();
            rideTitleEdit.setText(ride.getRideTitle());
            endDateText.setText(ride.getEnddate());
            startDateText.setText(ride.getStardate());
        }
        navigator = activity.getFragmentNavigator();

        Logger.logDebug(tag, "Date " + currentDateText());

        loadMonthNames();
        // Date.toString() gives "EEE MMM dd HH:mm:ss zzz yyyy", so after splitting on spaces,
        // index 1 is the month abbreviation, index 2 the two-digit day and index 5 the year.
        String currentDates[] = currentDateText().split(" ");
        // An abbreviation that is not in the list makes indexOf return -1, so month becomes 0.
        int month = monthList.indexOf(currentDates[1]) + 1;

        // The month is not padded: day 05 in March gives "05/3/<year>", while dates set through
        // the pickers come out as "05/03/<year>".
        final String todays = currentDates[2] + "/" + (month) + "/" + currentDates[5];
        Logger.logDebug(tag, "Date " + todays);
        // Each field that is still empty is set to today. Values copied from the current ride
        // above are kept.
        if (endDateText.getText().length() == 0) {
            endDateText.setText(todays);
        }
        if (startDateText.getText().length() == 0) {
            startDateText.setText(todays);
        }


        // Added after the defaults above are filled in, so setting today's date there does not
        // trigger it.
        startDateText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is text and endDateText is a TextView, so the comparison does not match, and
                // every change to the start date clears the end date.
                if (!s.equals(endDateText)) {
                    endDateText.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loadingDialog = new LoadingDialog(getActivity());
        // us is null when no user profile is stored; the picture from bp's label is loaded into
        // bikerPic instead.
        UserSession us = SecurePrefs.getInstance().getUserProfile();
        BikeParcel bp = SecurePrefs.getInstance().getDefaultPictures();
        publicSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        /*
         * Setting biker pic
         */
        if (us != null) {
            Picasso.with(getActivity())
                    .load(us.profileImageUrl)
                    .into(bikerPic);
        } else {
            Picasso.with(getActivity())
                    .load(bp.label)
                    .into(bikerPic);
        }

        if (!startPlace.isEmpty()) {
            startLocationText.setText(startPlace);
        } else {
            startLocationText.setText(ride.getSource().getSourcePlace());
        }
        if (!endPlace.isEmpty()) {
            endLocationText.setText(endPlace);
        } else {
            endLocationText.setText(ride.getDestination().getDestPlace());
        }
        startLocationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        endLocationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The joined stop names are not kept
        for (int i = 0; i < ride.getWaypoints().size(); i++) {
            "".concat(((Waypoints) ride.getWaypoints().get(i)).getStopPlace());
            "".concat(" - ");
        }
        // With stops, the waypoint text is emptied and the count is shown followed by the
        // str_stops string, e.g. 3 stops gives "3" plus that text. With none, the count stays
        // hidden.
        if (ride.getWaypoints().size() > 0) {
            waypointsText.setText("");
            stopCountText.setVisibility(View.VISIBLE);
            stopCountText.setText(ride.getWaypoints().size() + getResources().getString(R.string.str_stops));
        } else {
            stopCountText.setVisibility(View.INVISIBLE);

        }
        Logger.logInfo(tag, "");
        // Each date has three tap targets (the row, the button's layout and the button), all doing
        // the same thing. The start picker opens on a fresh Calendar for today; the end picker
        // opens on the shared calendar.
        startDateButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                showDatePicker(0, Calendar.getInstance());
            }
        });

        endDateButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                showDatePicker(1, calendar);
            }
        });

        startDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                showDatePicker(0, Calendar.getInstance());
            }
        });

        endDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                showDatePicker(1, calendar);
            }
        });
        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                showDatePicker(0, Calendar.getInstance());
            }
        });

        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                showDatePicker(1, calendar);
            }
        });

        // Saves only when the title and both dates are non-empty; otherwise the tap only hides the
        // keyboard.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                if (rideTitleEdit.getText().toString() != null && !rideTitleEdit.getText().toString().isEmpty()
                        && endDateText.getText().toString() != null && !endDateText.getText().toString().isEmpty()
                        && startDateText.getText().toString() != null && !startDateText.getText().toString().isEmpty()
                        && endDateText.getText().toString() != null && !endDateText.getText().toString().isEmpty()
                        ) {
                    Logger.logDebug("date ::", "start Date" + startDateText.getText().toString() + "  end date ::" + endDateText.getText().toString());
                    ride.setRideTitle(rideTitleEdit.getText().toString());
                    ride.setStardate(startDateText.getText().toString());
                    ride.setEnddate(endDateText.getText().toString());
                    // With a stored user profile, the ride is created on the backend; without one,
                    // it is handed to the activity and screen 9 is shown.
                    if (SecurePrefs.getInstance().getUserProfile() != null) {
                        rideRequest = new RideRequestManager();
                        final LoadingDialog loading = new LoadingDialog(getActivity());
                        loading.showProgress(false);
                        // Success stores the backend id and goes on to uploadRideIcon. If reading
                        // "id" throws, only this request's dialog closes.
                        rideRequest.setCallback(new RideRequestManager.RideCallback() {
                            @Override
                            public void onSuccess(JSONObject json) {
                                try {
                                    ride.setRideID(json.getInt("id"));
                                    // The saved ride as the backend holds it, which the save screen reads back.
                                    ride.setRideJson(json.toString());
                                    uploadRideIcon(json.getInt("id"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Closes the dialog shown for the create request; uploadRideIcon
                                // closes loadingDialog, which is a separate instance.
                                loading.dismissProgress();

                            }

                            @Override
                            public void onError(String errorMsg) {
                                loading.dismissProgress();
                                // Turns saving back on after the lines following createRide turned
                                // it off, so the user can retry.
                                saveButton.setEnabled(true);
                                saveButton.setClickable(true);
                                loading.dismissProgress();
                                Toast.makeText(getActivity(), "" + errorMsg, Toast.LENGTH_LONG).show();
                                Bundle bundle = new Bundle();
                                bundle.putInt("tab_number", 2);
                            }
                        });
                        rideRequest.createRide("https://cloud.example/coreapi-v4/api/rides", buildRideRequest(ride));
                        // Stays off unless the request fails, so a second tap cannot send another
                        // create request while this one runs.
                        saveButton.setEnabled(false);
                        saveButton.setClickable(false);
                    } else {
                        activity.setCurrentRide(ride);
                        navigator.navigateTo(9);
                    }
                }
            }
        });

        rideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                pickImage();
            }
        });
    }

    private void pickImage() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CROP_IMAGE_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            handleCropResult(result);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is needed before onActivityCreated, because bindViews hides its tab layout and
        // setupActionBar and the navigator use it.
        activity = (MaximusMainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept for bindViews, which looks up every child in it, so onCreateView must
        // run first.
        rootView = inflater.inflate(R.layout.ride_details_frag, null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Must run after onAttach and onCreateView, since it reads activity and rootView. Hides the
     * activity's tab layout while this screen shows.
     */
    void bindViews() {/*
     Initialising the views
  */
        activity.findViewById(R.id.tabLayout).setVisibility(View.GONE);


        TextView bkName = rootView.findViewById(R.id.biker_name);//bikers name
        startDateButton = rootView.findViewById(R.id.button_start_date);
        endDateButton = rootView.findViewById(R.id.button_end_date);
        rideTitleEdit = rootView.findViewById(R.id.ride_title);
        startDateText = rootView.findViewById(R.id.tv_start_date);//tripstartdate
        startLocationText = rootView.findViewById(R.id.tv_ride_start_loc);//tripstartloc
        endLocationText = rootView.findViewById(R.id.tv_end_location);//tripendloc
        saveButton = rootView.findViewById(R.id.button_save_details);
        rideImage = rootView.findViewById(R.id.iv_ride);
        waypointsText = rootView.findViewById(R.id.tv_ride_waypoints);//tripWaypoints


        bikerPic = rootView.findViewById(R.id.biker_pic);
        stopCountText = rootView.findViewById(R.id.tv_ride_stop_count);

        // Hidden until onActivityCreated finds that the ride has stops.
        stopCountText.setVisibility(View.INVISIBLE);

        rideDisplayPic = rootView.findViewById(R.id.ride_display_pic);
        endDateText = rootView.findViewById(R.id.tv_end_date);
        CropImageView cropImageView = rootView.findViewById(R.id.cropImageView);
        publicSwitch = rootView.findViewById(R.id.sw_make_ride_public);
        startDateLayout = rootView.findViewById(R.id.lyt_start_Date);
        endDateLayout = rootView.findViewById(R.id.lyt_end_Date);
        startDateButtonLayout = rootView.findViewById(R.id.lay_button_start_date);
        endDateButtonLayout = rootView.findViewById(R.id.lay_button_end_date);
        final Calendar c = Calendar.getInstance();
        int syear = c.get(Calendar.YEAR);
        int smonth = c.get(Calendar.MONTH);
        int sday = c.get(Calendar.DAY_OF_MONTH);

    }

    @Override
    public void onUpdate(Object o) {

        if (SecurePrefs.getInstance().getUserProfile() != null) {
            loadingDialog.showProgress(false);
            Logger.logDebug("date ::", "start Date" + startDateText.getText().toString() + "  end date ::" + endDateText.getText().toString());
            ride.setRideTitle(rideTitleEdit.getText().toString());
            ride.setStardate(startDateText.getText().toString());
            ride.setEnddate(endDateText.getText().toString());
        }

    }
    /**
     * Uploads the cropped image for the new ride, if one was picked. Both branches close the
     * loading dialog and go on with the saved ride to its milestone (screen 35), whose Skip goes
     * to screen 0 with tab 2. Any exception here is swallowed, which can
     * leave the dialog open and skip navigation.
     */
    private void uploadRideIcon(int id) {
        try {
            if (imagePath!=null&&!imagePath.isEmpty()){
            // The id returned by the create request goes into the upload path.
            ImageUploadTask imageUploadTask = new ImageUploadTask("https://cloud.example/coreapi-v4/api/rides/" + id + "/rideIcon",imagePath);
            imageUploadTask.setListener(new ImageUploadTask.UploadCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onResult(String msg) {
                    Logger.logDebug("response", "*********" + msg);
                    try {
                        loadingDialog.dismissProgress();
                        JSONObject json = new JSONObject(msg);
                        if (json.optString("error", "").contains("Internal Server Error")) {

                        }

                    } catch (Exception e) {
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ride", ride);
                    navigator.navigateWithArgs(35, bundle);

                }
            });
            imageUploadTask.execute();
        }else {
                loadingDialog.dismissProgress();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ride", ride);
                navigator.navigateWithArgs(35, bundle);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Turns "yyyy-MM-dd" into the API timestamp form, taking the date half from the input and the
     * time half from now. Parse and format use the same zone, so the date comes back unchanged;
     * e.g. "<year>-03-05" stays "<year>-03-05" and gains a time such as "14:07:31.250Z". The
     * trailing Z is a literal character in the pattern. An input that does not parse gives "".
     */
    private String toApiDate(String date) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        final TimeZone utc = TimeZone.getTimeZone("IST");
        dateFormat.setTimeZone(utc);

        try {
            Calendar now = Calendar.getInstance();
            Date date4 = dateFormat.parse(date);
            final SimpleDateFormat dateFormat1 = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            final TimeZone utc1 = TimeZone.getTimeZone("IST");
            dateFormat1.setTimeZone(utc1);

            Logger.logInfo("Date:","********"+dateFormat1.format(now.getTime()));
            // Formats now in the same zone and pattern; only the part after T is used.
            String[] timeSet = dateFormat1.format(now.getTime()).split("T");
            //date to string
            String strDate = dateFormat1.format(date4);
            String[] reqTime = strDate.split("T");
            strDate = reqTime[0]+"T"+timeSet[1];
            return strDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Stores the given calendar in the shared field before building the dialog, which reads it. id
     * 0 opens the start picker; id 1 opens the end picker only while the start field has text;
     * other ids do nothing.
     */
    public void showDatePicker(int id, Calendar calendar) {
        this.calendar = calendar;
        if (id == 0) {
            createDatePicker(id).show();
        } else if (id == 1) {
            if (startDateText.getText().length() != 0 || !startDateText.getText().toString().isEmpty()) {
                createDatePicker(id).show();
            }
        }
    }

    /**
     * The start picker ranges from the calendar's instant up to 90 days from now. The end picker
     * has no upper bound and its minimum is the shared calendar's instant, i.e. the chosen start
     * day. Any other id gives null; showDatePicker only asks for 0 and 1.
     */
    protected Dialog createDatePicker(int id) {
        if (id == 0) {
            calendar.add(Calendar.DATE, 0);
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), startDateListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            // For the start picker, the calendar is a fresh instance, so the earliest choice is
            // now.
            dpd.getDatePicker().setMinDate(calendar.getTimeInMillis());
            Calendar c1 = Calendar.getInstance();
            c1.add(Calendar.DATE, 90);
            dpd.getDatePicker().setMaxDate(c1.getTimeInMillis());
            return dpd;
        } else if (id == 1) {
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), endDateListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            dpd.getDatePicker().setMinDate(calendar.getTimeInMillis());
            return dpd;
        }
        return null;
    }

    /**
     * Pads the day and month to two digits and keeps the year: "5/3/<year>" becomes
     * "05/03/<year>". Needs at least three '/'-separated parts.
     */
    private String formatDate(String date) {
        String[] splitDate = date.split("/");
        String day, month;
        if (splitDate[0].length() == 1) {
            day = "0" + splitDate[0];
        } else {
            day = "" + splitDate[0];
        }

        if (splitDate[1].length() == 1) {
            month = "0" + splitDate[1];
        } else {
            month = "" + splitDate[1];
        }

        return day + "/" + month + "/" + splitDate[2];
    }

    /**
     * Builds d/m/yyyy text from the calendar, adding 1 because Calendar.MONTH counts from 0, then
     * pads it with formatDate.
     */
    private void updateDateText(TextView editText, Calendar calendar) {
        final StringBuilder date = new StringBuilder();
        final Calendar c = calendar;
        date.append(c.get(Calendar.DAY_OF_MONTH)).append("/")
                .append((c.get(Calendar.MONTH) + 1))
                .append("/")
                .append(c.get(Calendar.YEAR));
        editText.setText(formatDate(date.toString()).toString());
    }

    /**
     * Builds the create-ride request body from the ride and the public switch. Any exception is
     * printed and the body built so far is returned, so keys after the failing line are missing.
     * For example, a response without "legs" leaves out distance, start location, both dates and
     * the title.
     */
    private JSONObject buildRideRequest(RideInformation ride) {
        JSONObject json = new JSONObject();
        try {
            json.put("planned", true);
            JSONObject location = new JSONObject();
            location.put("name", ride.getDestination().getDestPlace());
            json.put("description", ride.getRideDescirption());
            json.put("round_trip", ride.isRoundTrip());
            JSONObject latlngEnd = new JSONObject();
            latlngEnd.put("latitude", ride.getDestination().getLatitude());
            latlngEnd.put("longitude", ride.getDestination().getLongitude());
            location.put("latlong", latlngEnd);

            json.put("end_location", location);
            // viapoints is sent only when the ride has waypoints.
            if (ride.getmWayPoints().size() > 0) {
                json.put("viapoints", RideRouteMapper.toViapoints(ride.getmWayPoints()));
            }
            JSONObject routInfo = new JSONObject(ride.getRouteInfo().toString());
            // The route is sent as the text of the directions_result object, not as a nested
            // object.
            json.put("route", routInfo.optJSONObject("directions_result").toString());
            Logger.logInfo("XXX", "+++++++++++++++ " + ride.getRouteInfo().toString());
            json.put("type", 0);
            json.put("public_ride", publicSwitch.isChecked());
            JSONObject routes = new JSONObject(ride.getResponse().toString());
            Logger.logInfo("routes", "route " + ride.getResponse().toString());
            // Only the first leg's distance value is sent.
            JSONArray leg = routes.getJSONArray("legs");
            JSONObject legs = leg.getJSONObject(0);
            int distance = 0;
            distance = legs.getJSONObject("distance").getInt("value");
            Logger.logDebug("distance ", "total" + distance);
            json.put("distance", distance);
            final String stardate = ride.getStardate();
            final String enddate = ride.getEnddate();
            // Dates are stored as day/month/year; the parts are reversed to year-month-day for
            // toApiDate, e.g. "05/03/<year>" becomes "<year>-03-05".
            String st_date[] = stardate.split("/");
            String end_date[] = enddate.split("/");
            Logger.logDebug("Date :", "star date" + stardate);
            Logger.logDebug("Date :", "end date" + enddate);
            JSONObject start = new JSONObject();
            start.put("name", ride.getSource().getSourcePlace());
            JSONObject latlng = new JSONObject();
            latlng.put("latitude", ride.getSource().getLatitude());
            latlng.put("longitude", ride.getSource().getLongitude());
            start.put("latlong", latlng);
            json.put("start_location", start);
            json.put("description", ride.getRideDescirption());
            json.put("round_trip", ride.isRoundTrip());
            Logger.logInfo("S And E", " Date ::" + toApiDate(st_date[2] + "-" + st_date[1] + "-" + st_date[0]));
            Logger.logInfo("S And Finish", " Date ::" + toApiDate(end_date[2] + "-" + end_date[1] + "-" + end_date[0]));

            String start_date = toApiDate(st_date[2] + "-" + st_date[1] + "-" + st_date[0]);
            String end_dates = toApiDate(end_date[2] + "-" + end_date[1] + "-" + end_date[0]);
            json.put("start_date", start_date);
            json.put("finish_date",end_dates);
            json.put("title", ride.getRideTitle());

            Logger.logInfo("Request:", "Dta : " + json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns new Date().toString(), whose fixed field layout onActivityCreated splits on spaces.
     */
    private String currentDateText() {
        Date date=null;
        String currentDate="";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));


        date = new Date();

        String dateStr = dateFormat.format(date);

        currentDate = new Date().toString();
        return currentDate;
    }

    /**
     * Appends all twelve names on each call. onActivityCreated calls it once per view setup, and
     * indexOf finds the first copy even when names repeat.
     */
    private ArrayList<String> loadMonthNames() {
        for (int i = 0; i < monthNames.length; i++) {
            monthList.add(monthNames[i]);
        }
        return monthList;
    }

    /**
     * Does nothing when no view has focus; otherwise it hides the soft keyboard through the
     * focused view's window token.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        final Bundle bundle=new Bundle();
        bundle.putSerializable("ride",ride);
        navigator.navigateWithArgs(36,bundle);
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        Logger.logDebug("onCropImageComplete", "ImageViewon Complete");
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        Logger.logDebug("onSetImageUriComplete", "ImageViewon Complete");
    }

    /**
     * Only a result without an error updates imagePath, so a failed crop keeps any earlier picture
     * for upload.
     */
    private void handleCropResult(CropImageView.CropResult result) {
        if (result != null && result.getError() == null) {
            imagePath = ImageUtils.getFilePath(getActivity(), result.getUri());
            // Shows a down-sampled preview of the cropped file, with 120 and 420 passed as the
            // sizes to ImageUtils.decodeSampledBitmap.
            rideDisplayPic.setImageBitmap(ImageUtils.decodeSampledBitmap(imagePath, 120, 420));
        } else {
            Logger.logDebug("AIC", "Failed to crop image");
        }
    }
}
