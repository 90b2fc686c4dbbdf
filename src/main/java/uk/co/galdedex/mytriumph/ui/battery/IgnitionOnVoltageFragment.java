/*
 * Fetches the vehicle's mean battery voltages and stores both the ignition-on and ignition-off
 * means in the BatteryVoltages singleton. It shows the ignition-on value with the same thresholds,
 * icons and colours that IgnitionOnFragment uses for the off value. onActivityCreated binds views
 * and registers this fragment with a RideRequestManager. It sends the request only when the CM
 * serial number is non-empty and sets a gray 0.0 v placeholder that onSuccess may replace. Storing
 * the off value here is what IgnitionOnFragment later reads.
 */
package uk.co.galdedex.mytriumph.ui.battery;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.NumberUtils;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.core.managers.ride.RideRequestManager;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

public class IgnitionOnVoltageFragment extends BaseFragment implements RideRequestManager.RideArrayCallback {

    private View             rootView = null;
    private UserSession      vehicle;
    RideRequestManager       apiClient;
    private LoadingDialog    loadingIndicator;
    private ImageView voltageIcon;
    private TextView voltageText;

    /**
     * The shared singleton, fetched before the request so onSuccess can write to it.
     */
    BatteryVoltages batteryVoltages;

    public IgnitionOnVoltageFragment() {
    }


    @Override
    public void onSuccess(JSONObject response) {
        Logger.logDebug("Response:",""+response.toString());
        // Dismissed before parsing, so the dialog closes whatever the reply holds.
        loadingIndicator.dismiss();
        try {
            // Both keys must be present; if either is missing nothing is stored and the
            // placeholder stays.
            if (response.has("mean_bike_battery_ignition_on_voltage") && response.has("mean_bike_battery_ignition_off_voltage")) {
                Logger.logDebug("GET:",""+response.toString());
                // optDouble without a default gives NaN for a value that is not a number. NaN
                // fails every threshold test below, so it shows gray.
                batteryVoltages.setIgnitionOnVoltage(response.optDouble("mean_bike_battery_ignition_on_voltage"));
                batteryVoltages.setIgnitionOffVoltage(response.optDouble("mean_bike_battery_ignition_off_voltage"));
                // Set before choosing a state, and only the gray branch replaces it. Example: 12.0
                // is at most 12.5 and above 11.4, so it shows amber with the value text.
                voltageText.setText(NumberUtils.truncateToOneDecimal(String.valueOf(batteryVoltages.getIgnitionOnVoltage()))+" V");

                if(batteryVoltages.getIgnitionOnVoltage() > 12.5){
                    voltageIcon.setImageResource(R.drawable.ic_happy);
                    voltageText.setTextColor(Color.parseColor("#00FF00"));
                }else if(batteryVoltages.getIgnitionOnVoltage() <= 12.5 && batteryVoltages.getIgnitionOnVoltage() > 11.4){
                    voltageIcon.setImageResource(R.drawable.ic_neutral);
                    voltageText.setTextColor(Color.parseColor("#FFD248"));

                }else if(batteryVoltages.getIgnitionOnVoltage() <= 11.4 && batteryVoltages.getIgnitionOnVoltage() > 0){
                    voltageIcon.setImageResource(R.drawable.ic_sad);
                    voltageText.setTextColor(Color.parseColor("#FF0000"));
                }else {
                    voltageIcon.setImageResource(R.drawable.ic_gray);
                    voltageText.setTextColor(Color.parseColor("#9B9B9B"));
                    voltageText.setText("0.0 v");
                }
            }
        }catch (Exception e) {
            // Any exception while reading the reply is printed, and the views keep whatever they
            // showed.
            e.printStackTrace();
        }
    }

    /**
     * Empty, because this request's reply is handled as an object.
     */
    @Override
    public void onArraySuccess(JSONArray response) {

    }

    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        // Back returns to screen 0 after the base handling.
        navigator.navigateTo(0);
    }

    /**
     * Method to initialize views of layout
     */
    void bindViews() {
        voltageText = rootView.findViewById(R.id.tv_voltag);
        voltageIcon = rootView.findViewById(R.id.ic_voltage);
        TextView descriptionOfVoltage = rootView.findViewById(R.id.tv_description);
        // The description leads to the voltage history charts (screen 3).
        descriptionOfVoltage.setOnClickListener(v -> navigator.navigateTo(3));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
        activity.setSelectedNavItem(R.id.nav_my_bike);
        bindViews();

        // Created before the request so show() has a dialog to display.
        loadingIndicator = new LoadingDialog(getActivity());

        batteryVoltages = BatteryVoltages.getInstance();
        apiClient = new RideRequestManager();
        apiClient.setResponseListener(this);

        vehicle = SecurePrefs.getInstance().getUserSession();

        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        isoFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = new Date();
            Logger.logDebug("date Time:","date Time"+isoFormat.format(date));
            date = new Date(new Date().getTime() - 86400000);
            Logger.logDebug("date Time:","date Time"+isoFormat.format(date));

            // The endpoint path carries the session's vehicle id.
            String url = "https://cloud.example/coreapi-v4/api/vehicles/"+vehicle.getVehicleId()+"/mean_bike_battery_voltage";
            // Without a CM serial number no request goes out and no dialog shows, so the gray
            // placeholder below remains.
            if(!vehicle.getCmSerialNumber().isEmpty()){
                apiClient.requestRide(url);
                loadingIndicator.show(true);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // Sets a placeholder state that matches the gray branch of onSuccess.
        voltageIcon.setImageResource(R.drawable.ic_gray);
        voltageText.setTextColor(Color.parseColor("#9B9B9B"));
        voltageText.setText("0.0 v");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logInfo("MaximusMainFrag", "MyProfileFrag -> onCreateView()");
        rootView = inflater.inflate(R.layout.lay_iganition_on, null);
        return rootView;
    }


    @Override
    public void onError(String error) {
        // The dialog is always closed, and every error text except 50005, compared ignoring case,
        // is toasted.
        loadingIndicator.dismiss();
        if (!error.equalsIgnoreCase("50005")){
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
