/*
 * Lets the user name a ride, choose its start and end dates, mark it public, pick and crop a ride
 * image, and send the form to be saved. onCreate binds views, reads the ride held by
 * RideDetailsHolder and hands it to PlanRideDetailsViewModel, then fills the form from that ride
 * or with defaults and wires the listeners. The shared calendar field links the two date pickers:
 * picking a start date writes into it, and the end picker opens on it and uses it as its minimum.
 * Saving validates the form, calls the view model's fetchRoute, and moves to MaximusMainActivity
 * when rideObserver sees status 200 or 400.
 */
package uk.co.galdedex.mytriumph.app.ui.plan_ride;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.DateFormatter;
import uk.co.galdedex.mytriumph.app.utils.DateUtils;
import uk.co.galdedex.mytriumph.app.utils.ImageUtils;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.ToastUtils;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.core.image.ImageLoader;
import uk.co.galdedex.mytriumph.ride.RouteInfo;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.shared.AppGlobals;

public class RideSaveActivity extends AppCompatActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {
    /**
     * Ids passed to showDatePicker and onCreateDialog to choose between the start and end pickers.
     */
    private static final int DATE_START_DIALOG_ID = 0;
    private static final int DATE_END_DIALOG_ID = 1;
    /**
     * Request code matched in onActivityResult for the picked image.
     */
    private static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    private ImageView bikerPic, backButton, rideDisplayPic, rideIcon;
    private TextView endDateText, startDateText, stopCountText;
    private EditText rideTitleInput;
    /**
     * Shared by showDatePicker, onCreateDialog and startDateListener. showDatePicker replaces it,
     * so it holds either a fresh current calendar or the start date picked last.
     */
    private Calendar calendar = Calendar.getInstance();
    private PlanRideDetailsViewModel viewModel;
    private ImageLoader imageCache;
    private Button saveButton;
    /**
     * Read once when the activity is built; when it is null, loadProfileImage falls back to the
     * default picture.
     */
    private UserSession userProfile = SecurePrefs.getInstance().getUserProfile();
    private LoadingDialog progressDialog;
    private RideSaveActivity activity;
    private Context context;
    private ImageButton startDateButton, endDateButton;
    private Switch publicSwitch;
    private RelativeLayout startDateLayout, endDateLayout, startDateButtonLayout, endDateButtonLayout;
    private RideDetailsEntity rideDetails;
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

        // Writes the picked day into the shared calendar with the current hour and minute, so the
        // end picker's minimum is the start day at about the present time of day. The end date
        // text is cleared because the old end may now fall before the new start.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.set(Calendar.HOUR, Calendar.getInstance().get(Calendar.HOUR));
            calendar.set(Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE));
            // reset the end date
            endDateText.setText("");
            setDateText(startDateText, calendar);
        }
    };
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

        // Uses its own calendar, so picking an end date leaves the shared calendar, and with it
        // the end picker's minimum, unchanged.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, monthOfYear);
            mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setDateText(endDateText, mCalendar);
        }
    };
    /**
     * Attached to the start date text, so a change there can clear the end date and make the user
     * pick it again.
     */
    TextWatcher dateTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!s.equals(endDateText)) {
                endDateText.setText("");
            }
        }

        public void afterTextChanged(Editable editable) {
        }
    };
    Observer<ApiResult> rideObserver = new Observer<ApiResult>() {
        @Override
        public void onChanged(ApiResult apiResult) {
            // Only statuses 200 and 400 end the save flow. For 400 the server message is shown
            // first, then both cases open the main screen with the extra data set to save_ride.
            if (apiResult.statusCode == 200 || apiResult.statusCode == 400) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (apiResult.statusCode == 400) {
                    Toast.makeText(activity, "" + apiResult.message, Toast.LENGTH_LONG).show();
                }
                Intent intnt = new Intent(RideSaveActivity.this, MaximusMainActivity.class);
                intnt.putExtra("data", "save_ride");
                startActivity(intnt);

            }
        }
    };

    /**
     * Checks run in order and stop at the first failure: empty title, empty end or start date,
     * either date before now by DateUtils.isDateBeforeNow with dd/MM/yyyy, then the network. Only
     * the network failure shows a message, so an empty or past field fails silently and the caller
     * just dismisses the loading dialog.
     */
    private boolean isFormValid() {
        if (rideTitleInput.getText().toString().isEmpty()) {
            return false;
        }
        if (endDateText.getText().toString().isEmpty()) {
            return false;
        }
        if (startDateText.getText().toString().isEmpty()) {
            return false;
        }

        if (DateUtils.isDateBeforeNow(startDateText.getText().toString(), "dd/MM/yyyy")
                || DateUtils.isDateBeforeNow(endDateText.getText().toString(), "dd/MM/yyyy")) {
            return false;
        }

        boolean isNetwork = NetworkUtils.isNetworkAvailable();
        if (!isNetwork) {
            ToastUtils.showToast(this, getResources().getString(R.string.str_network_connection_seems_off));
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // handle result of pick image chooser
        if (requestCode == PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
        // A picked image that needs storage read permission is not cropped yet: permission is
        // requested under code 201. Otherwise cropping starts directly.
        Uri imageUri = CropImage.getPickImageResultUri(RideSaveActivity.this, data);
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCrop(imageUri);
            }
        }
        // Crop image
        else if (requestCode == 203) {

            // Results under request code 203 are read as crop results; handleCropResult ignores a
            // null result or one that carries an error.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            handleCropResult(result);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_save);
        // Must run first, because it reads rideDetails from the holder, and the branch below and
        // the later setup steps use it.
        bindViews();

        // A held ride with a non-zero biker id is treated as an existing ride whose dates are
        // loaded; anything else gets today's date in both fields. populateNewRide reads the title
        // from rideDetails, so a ride must be held before this screen opens.
        if (rideDetails != null && rideDetails.getBiker_id() != 0) {
            populateExistingRide();
        } else {
            populateNewRide();
        }
        setupClickListeners();
        initEmptyState();
        loadProfileImage();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds a new dialog on each call from the calendar that showDatePicker has just stored.
        Calendar myCalendar = calendar;
        if (id == DATE_START_DIALOG_ID) {
            myCalendar.add(Calendar.DATE, 0);
            DatePickerDialog pickerDialog = new DatePickerDialog(activity,
                    startDateListener,
                    myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DATE));
            // The start picker receives a fresh current calendar, so it spans from now to 90 days
            // ahead.
            pickerDialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, 90);
            pickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
            return pickerDialog;
        } else if (id == DATE_END_DIALOG_ID) {
            DatePickerDialog pickerDialog = new DatePickerDialog(activity,
                    endDateListener,
                    myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DATE));
            // The end picker's minimum is the shared calendar, which holds the start day once one
            // is picked. For example, a start picked 10 days ahead makes every earlier end day
            // unselectable.
            pickerDialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
            return pickerDialog;
        }

        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, sent by requestCameraPermission, goes on to the image picker, and
        // only when the first permission asked for is now granted.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                CropImage.startPickImageActivity(RideSaveActivity.this);
            }

        }
    }


    /**
     * Zero-pads day and month to two digits: the parts 5 and 3 become 05 and 03, and the year part
     * is kept unchanged. Expects at least three slash-separated parts in day/month/year order, as
     * setDateText builds them.
     */
    private String formatDate(String dateString) {
        String dateArray[] = dateString.split("/");
        String date = "", month = "", year;
        if (dateArray[0].length() == 1) {
            date = "0" + dateArray[0];
        } else {
            date += dateArray[0];
        }
        if (dateArray[1].length() == 1) {
            month = "0" + dateArray[1];
        } else {
            month += dateArray[1];
        }
        year = dateArray[2];

        return date + "/" + month + "/" + year;
    }

    private void requestCameraPermission() {
        // From API 23 the camera permission is asked for at runtime, and
        // onRequestPermissionsResult opens the picker once it is granted; older versions open the
        // picker directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            CropImage.startPickImageActivity(RideSaveActivity.this);
        }
    }

    private void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // Nothing is hidden when no view has focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void setupClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Watches only the start date text; end date changes come from endDateListener.
        startDateText.addTextChangedListener(dateTextWatcher);
        publicSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });
        // Each of the three start-date views opens the start picker with a fresh current calendar,
        // which discards any earlier start pick held in the shared calendar.
        startDateButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showDatePicker(DATE_START_DIALOG_ID, Calendar.getInstance());

            }
        });
        // The three end-date views pass the shared calendar itself, so the end picker starts from
        // the chosen start date.
        endDateButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showDatePicker(DATE_END_DIALOG_ID, calendar);
            }
        });


        startDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showDatePicker(DATE_START_DIALOG_ID, Calendar.getInstance());

            }
        });
        endDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showDatePicker(DATE_END_DIALOG_ID, calendar);
            }
        });



        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showDatePicker(DATE_START_DIALOG_ID, Calendar.getInstance());

            }
        });
        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showDatePicker(DATE_END_DIALOG_ID, calendar);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The dialog is created and shown here. Validation and
                // network failures dismiss it right away.
                progressDialog = new LoadingDialog(activity);
                // The user cannot dismiss it, so only the invalid-form branch below or
                // rideObserver closes it.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                        List<RouteInfo> wayPoints = new ArrayList<>();
                        // way_points holds a JSON list of RouteInfo, and the list stays empty when
                        // it is null. This reads rideDetails, so the held ride must not be null.
                        if (rideDetails.getWay_points() != null) {
                            Type type = new TypeToken<List<RouteInfo>>() {
                            }.getType();
                            wayPoints = new Gson().fromJson(rideDetails.getWay_points(), type);
                        }
                        if (isFormValid()) {
                            // The title and both date texts go to the view model as shown in
                            // dd/MM/yyyy, along with the public switch state; rideObserver handles
                            // each result emitted while this activity is alive.
                            viewModel.fetchRoute(rideTitleInput.getText().toString(),
                                    startDateText.getText().toString(),
                                    endDateText.getText().toString(),  publicSwitch.isChecked())
                                    .observe(RideSaveActivity.this, rideObserver);

                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }


            }
        });

        rideIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                requestCameraPermission();
            }
        });

    }

    private void populateNewRide() {
        // Both dates default to today, in the dd/MM/yyyy form that isFormValid parses; the title
        // still comes from the held ride.
        endDateText.setText(DateUtils.formatNow("dd/MM/yyyy"));
        startDateText.setText(DateUtils.formatNow("dd/MM/yyyy"));
        rideTitleInput.setText(rideDetails.getTitle());
    }

    private void loadProfileImage() {
        String profileUrl;
        // Uses the signed-in user's image URL, or the default picture's label when no profile is
        // stored.
        if(userProfile!=null) {
            profileUrl = userProfile.profileImageUrl;
        }else{
            profileUrl=SecurePrefs.getInstance().getDefaultPictures().label;
        }
        Picasso.with(activity).load(profileUrl).into(bikerPic);
    }

    private void populateExistingRide() {
        rideTitleInput.setText(rideDetails.getTitle());
        try {

            // Dates already in dd/MM/yyyy are kept. Anything else is parsed as ISO and rewritten
            // from the E MMM dd HH:mm:ss 'GMT'z yyyy pattern into dd/MM/yyyy. A failure in either
            // date is caught below before any text is set, so both date texts stay as they were
            // while the rest of the method still runs.
            String startDate = (DateUtils.isValidDate(rideDetails.getStart_date(), "dd/MM/yyyy")) ?
                    rideDetails.getStart_date() : DateUtils.reformatDate(DateFormatter.parseIsoDate(rideDetails.getStart_date()), "E MMM dd HH:mm:ss 'GMT'z yyyy", "dd/MM/yyyy");

            String endDate = (DateUtils.isValidDate(rideDetails.getFinish_date(), "dd/MM/yyyy")) ?
                    rideDetails.getFinish_date() : DateUtils.reformatDate(DateFormatter.parseIsoDate(rideDetails.getFinish_date()), "E MMM dd HH:mm:ss 'GMT'z yyyy", "dd/MM/yyyy");

            startDateText.setText(startDate);
            endDateText.setText(endDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = rideDetails.getBackground_image();
        imageCache.loadImage(url, rideDisplayPic);
        viewModel.getRideDetails();

    }
    /**
     * Besides finding views, it sets activity and context to this, sets up the view model's
     * repository before handing it the held ride, and clears AppGlobals.PLAYBACK_URL, which
     * handleCropResult later sets to the cropped file's path.
     */
    void bindViews() {
        imageCache = new ImageLoader(context, "MyRide");
        activity = this;
        context = this;
        backButton = findViewById(R.id.back_button);
        startDateButton = findViewById(R.id.button_start_date);
        endDateButton = findViewById(R.id.button_end_date);
        rideTitleInput = findViewById(R.id.ride_title);
        startDateText = findViewById(R.id.tv_start_date);
        TextView startStopText = findViewById(R.id.tv_ride_start_stop);
        saveButton = findViewById(R.id.button_save_details);
        rideIcon = findViewById(R.id.iv_ride);
        bikerPic = findViewById(R.id.biker_pic);
        stopCountText = findViewById(R.id.tv_ride_stop_count);
        // Hidden from the start; nothing in this class shows it again.
        stopCountText.setVisibility(View.INVISIBLE);
        rideDisplayPic = findViewById(R.id.ride_display_pic);
        endDateText = findViewById(R.id.tv_end_date);
        CropImageView cropImageView = findViewById(R.id.cropImageView);
        publicSwitch = findViewById(R.id.sw_make_ride_public);
        startDateLayout = findViewById(R.id.lyt_start_Date);
        endDateLayout = findViewById(R.id.lyt_end_Date);
        startDateButtonLayout=findViewById(R.id.lay_button_start_date);
        endDateButtonLayout=findViewById(R.id.lay_button_end_date);
        viewModel = ViewModelProviders.of(this).get(PlanRideDetailsViewModel.class);
        viewModel.initRepository(this);
        rideDetails = RideDetailsHolder.getInstance().getRideDetails();
        viewModel.saveRideDetails(rideDetails);
        AppGlobals.PLAYBACK_URL = null;
    }
    /**
     * Stores the given calendar in the shared field before building the dialog, because
     * onCreateDialog reads the field. The end picker opens only once a start date text exists.
     */
    public void showDatePicker(int id, Calendar calendar) {
        this.calendar = calendar;
        switch (id) {

            case DATE_START_DIALOG_ID:
                onCreateDialog(id).show();
                break;

            case DATE_END_DIALOG_ID:
                if (startDateText.getText().length() != 0 || !startDateText.getText().toString().isEmpty()) {
                    onCreateDialog(id).show();
                }
                break;

        }
    }

    private void setDateText(TextView dateText, Calendar calendar) {
        // Calendar months are zero-based, hence the +1: month index 2 is written as 3, and
        // formatDate then pads it to 03.
        String formattedStartDate = calendar.get(Calendar.DATE) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
        dateText.setText(formatDate(formattedStartDate));
    }

    /** Start crop image activity for the given image. */
    public void startCrop(Uri imageUri) {
        // Locks the crop to a 500:154 shape and bounds the result between 500 by 154 and 1000 by
        // 300, all in dp converted to pixels for this screen. The library returns the result
        // through onActivityResult.
        CropImage.ActivityBuilder cropImageView = CropImage.activity(imageUri);
        cropImageView.setMinCropResultSize(AppUtils.dpToPx(context,500), AppUtils.dpToPx(context,154));
        cropImageView.setAspectRatio(AppUtils.dpToPx(context,500), AppUtils.dpToPx(context,154));
        cropImageView.setMaxCropResultSize(AppUtils.dpToPx(context,1000), AppUtils.dpToPx(context,300));
        cropImageView.start(RideSaveActivity.this);
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // Only logs; the crop result is taken in onActivityResult instead.
        Logger.logInfo("onCropImageComplete", "ImageViewon Complete");
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        Logger.logInfo("onSetImageUriComplete", "ImageViewon Complete");
    }

    private void handleCropResult(CropImageView.CropResult result) {
        if (result != null) {
            if (result.getError() == null) {
                // The cropped image's file path becomes AppGlobals.PLAYBACK_URL and is shown at
                // once; a failed crop leaves the previous image and path in place.
                String newSavedMyRideIco = ImageUtils.getFilePath(activity, result.getUri());
                AppGlobals.PLAYBACK_URL = newSavedMyRideIco;
                showMapImportedImage(newSavedMyRideIco);
            }
        }
    }

    private void showMapImportedImage(String fileAbsolutePath) {
        // Decodes a downsampled bitmap for the preview rather than loading the full-size file.
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(fileAbsolutePath, 120, 420);
        rideDisplayPic.setImageBitmap(bitmap);
    }
    private void initEmptyState() {

    }

}
