/*
 * Offers a slider bounded by the saved ride's destination distance, with two ways to leave the
 * screen. Choosing the route plan shows a loading dialog and sends the ride id and the slider
 * value times 1000 through RideRequestManager. When onSuccess or onError fires, the dialog is
 * hidden and the user moves on to destination 36 with the ride. Skipping goes straight to
 * destination 0 on tab 2 and switches on the ride's alerts two seconds later. The slider listener
 * keeps selectedKm and the floating value label in step with the thumb.
 */
package uk.co.galdedex.mytriumph.ride;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.core.managers.notification.NotificationController;
import uk.co.galdedex.mytriumph.core.managers.ride.RideRequestManager;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

/**
 * Lets the user choose a milestone distance after a ride is saved.
 */
public class AfterRideSaveFragment extends BaseFragment implements com.google.android.gms.maps.OnMapReadyCallback, RideRequestManager.RideArrayCallback {

    private Button routePlanButton;
    private Button skipPlanButton;
    private TextView sliderValueText;
    private TextView totalDistanceText;

    private RideRequestManager presenter;

    private LoadingDialog loadingView;
    /**
     * Holds the slider value last accepted by positionSliderLabel. It stays 0 if the slider was
     * never moved, so the plan request then sends a milestone of 0.
     */
    private int selectedKm;
    SeekBar distanceSeekBar;
    /**
     * A fresh bundle holding only the ride, handed to destination 36 on both success and error.
     */
    Bundle rideArgs;
    private View rootView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs rootView, which onCreateView sets before this lifecycle callback runs.
        bindViews();
        // Throws if the fragment has no arguments, and the "ride" entry must hold a
        // RideInformation.
        RideInformation ride = (RideInformation) getArguments().getSerializable("ride");
        rideArgs = new Bundle();
        rideArgs.putSerializable("ride", ride);
        presenter = new RideRequestManager();
        // Registers this fragment so that the outcome of putRide comes back through onSuccess or
        // onError.
        presenter.setResponseListener(this);
        loadingView = new LoadingDialog(getActivity());
        routePlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.setLoading(true);
                try {
                    JSONObject params = new JSONObject();
                    params.put("id", ride.getRideID());
                    // Example: a slider value of 25 sends 25000.
                    params.put("milestone_distance", selectedKm * 1000);
                    presenter.putRide("https://cloud.bikemaker.example/coreapi-v4/api/rides", params);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        skipPlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A Handler created without a looper binds to the calling thread, which for a
                // click is the main thread. The alert call therefore runs there after 2000 ms,
                // even though navigation has already left this screen.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotificationController.getInstance(activity).setRideAlerts(ride.getRideID(), true, true);
                    }
                }, 2000);
                Bundle args = new Bundle();
                args.putInt("tab_number", 2);
                navigator.navigate(0, args);
            }
        });
        Logger.logDebug("Total Distance", "   Travel " + ride.getDestination().getDistance() + "ID " + ride.getRideID());

        // The destination distance must be a whole-number string such as "120", because parseInt
        // throws on "120.5" or on null.
        int distance = Integer.parseInt(ride.getDestination().getDistance());

        totalDistanceText.setText(String.valueOf(distance) + " KM");
        // The slider runs from 0 to the full distance, one step per unit shown as KM.
        distanceSeekBar.setMax(distance);
        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                int onPro = distanceSeekBar.getProgress();
                String progressStr = onPro + "";
                positionSliderLabel(distanceSeekBar.getProgress(), sliderValueText.getTop());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from the container are applied to the
        // root view.
        rootView = inflater.inflate(R.layout.lay_after_ride_save, null);
        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
        return rootView;
    }

    @Override
    public void onArraySuccess(JSONArray response) { }

    @Override
    public void onError(String error) {
        // Concatenating with "" turns a null message into the text "null" instead of throwing.
        // After an error the flow still moves on to the same screen as a success.
        Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
        loadingView.hide();
        navigator.navigate(36, rideArgs);
    }

    private void bindViews() {
        routePlanButton = rootView.findViewById(R.id.bt_get_route_plan);
        skipPlanButton = rootView.findViewById(R.id.bt_get_skip_plan);
        distanceSeekBar = rootView.findViewById(R.id.skbSample);
        sliderValueText = rootView.findViewById(R.id.txvSeekBarValue);
        totalDistanceText = rootView.findViewById(R.id.total_distance);
    }

    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        Bundle args = new Bundle();
        args.putInt("tab_number", 2);
        navigator.navigate(0, args);
    }

    /**
     * Updates the label and selectedKm only when progressValue is above 0 and below the seek bar's
     * width in pixels; otherwise both keep their last values. Example: on a 600-pixel-wide bar
     * with an 800 KM ride, values from 600 up leave them unchanged. The label is first laid out at
     * x equal to progressValue, then setX moves it to the thumb's left bound, which sets its final
     * position.
     */
    private void positionSliderLabel(int progressValue, int top) {
        if (progressValue > 0 && progressValue < distanceSeekBar.getWidth()) {
            AbsoluteLayout.LayoutParams attHeadTxvPar = new AbsoluteLayout.LayoutParams(AbsoluteLayout
                    .LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, progressValue, top);
            sliderValueText.setLayoutParams(attHeadTxvPar);
            selectedKm = distanceSeekBar.getProgress();
            sliderValueText.setText(distanceSeekBar.getProgress() + " KM");
            float getLeft = distanceSeekBar.getThumb().getBounds().left;
            sliderValueText.setX(getLeft);

        }
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {

    }

    @Override
    public void onSuccess(JSONObject response) {
        Logger.logDebug("Update Ride", "updated");
        loadingView.hide();
        navigator.navigate(36, rideArgs);
    }
}
