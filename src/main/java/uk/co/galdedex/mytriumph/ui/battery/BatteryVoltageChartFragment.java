/*
 * Loads fourteen days of battery voltage readings for the session's biker and plots them as two
 * line charts. One chart holds readings whose ignition_status is 1 and the other holds every other
 * reading. onActivityCreated builds the lists, binds views and registers this fragment as the
 * RideRequestManager listener. It then posts the biker id plus start and end dates, but only when
 * the CM serial number is non-empty. The reply comes back through onSuccess or onError;
 * parseReadings fills parallel reading and entry lists and draws both charts, and updateContent
 * later uses those lists to label a tapped point.
 */
package uk.co.galdedex.mytriumph.ui.battery;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.b.a.a.d.i;

import com.github.mikephil.charting.charts.LineChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.utils.ChartHelper;
import uk.co.galdedex.mytriumph.app.utils.DateFormatter;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.core.managers.ride.RideRequestManager;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

/**
 * This page is to show battery voltage graphs at iGnition ON/OFF
 */
public class BatteryVoltageChartFragment extends BaseFragment implements RideRequestManager.RideArrayCallback,VoltageMarkerView.ContentListener {

    LineChart                       ignitionOnChart;
    LineChart                       ignitionOffChart;
    RideRequestManager              apiClient;

    private View             rootView = null;
    private TextView         onChartStartText;
    private TextView         offChartStartText;

    private UserSession      vehicle;
    private LoadingDialog    loadingIndicator;
    private LinearLayout     bikeHealthLayout;
    private TextView         noDataText;

    /**
     * These are parallel pairs: the entry at index k in ignitionOnEntries is built from
     * ignitionOnReadings at index k, and the off lists pair up the same way. updateContent needs
     * this pairing to map a marker back to its reading.
     */
    private ArrayList<VoltageReading> ignitionOnReadings;
    private ArrayList<VoltageReading> ignitionOffReadings;
    private ArrayList<i> ignitionOnEntries;
    private ArrayList<i> ignitionOffEntries;

    public BatteryVoltageChartFragment() {
    }

    /**
     * Runs once per successful reply. Zero readings shows the no-data text, hides the chart layout
     * and draws nothing.
     */
    private void parseReadings(JSONArray readings) {

        int readingsCount = readings.length();

        if( readingsCount == 0 ) {
            noDataText.setVisibility(View.VISIBLE);
            bikeHealthLayout.setVisibility(View.GONE);
            return;
        }else {
            noDataText.setVisibility(View.GONE);
        }

        for (int readIdx = 0; readIdx < readings.length(); readIdx++) {

            try {
                JSONObject reading = readings.getJSONObject(readIdx);
                VoltageReading voltageReading = new VoltageReading();

                // optDouble keeps the fraction, and a missing value becomes 0;
                // the value is then narrowed to float for the setter.
                voltageReading.setVoltage((float) reading.optDouble("analog_ip_1", 0));
                voltageReading.setTimestamp(reading.optString("packettimestamp"));

                //Filter readings based on their ignition status.
                int ignitionStatus =reading.getInt("ignition_status");
                // Only exactly 1 counts as ignition on; 0 or any other value lands in the off
                // list. A reading without ignition_status throws at getInt before it is added, so
                // it is skipped.
                if( ignitionStatus == 1 ) {
                    ignitionOnReadings.add(voltageReading);
                }else {
                    ignitionOffReadings.add(voltageReading);
                }
            }catch (JSONException je) {
                je.printStackTrace();
            }
        }

        // The x value is the position within its own list, not the timestamp, so points are evenly
        // spaced. Example: readings on, off, on give on-entries at x 0 and 1 and one off-entry at
        // x 0.
        for (int idx = 0; idx < ignitionOnReadings.size(); idx++) {
            i dataPoint = new i(idx, ignitionOnReadings.get(idx).getVoltage());
            ignitionOnEntries.add(dataPoint);
        }

        for (int idx = 0; idx < ignitionOffReadings.size(); idx++) {
            i dataPoint = new i(idx, ignitionOffReadings.get(idx).getVoltage());
            ignitionOffEntries.add(dataPoint);
        }

        drawChart(ignitionOnChart, ignitionOnEntries);
        drawChart(ignitionOffChart, ignitionOffEntries);
    }

    /**
     * Method to initialize views of layout
     */
    private void bindViews() {
        // The empty no-data text keeps each chart blank until data arrives.
        ignitionOnChart = rootView.findViewById(R.id.cahart_iganation_on);
        ignitionOnChart.setNoDataText("");
        ignitionOffChart = rootView.findViewById(R.id.cahart_iganation_off);
        ignitionOffChart.setNoDataText("");

        onChartStartText = rootView.findViewById(R.id.tv_xmin_value);
        offChartStartText = rootView.findViewById(R.id.tv_xminoff_value);

        // Looked up on the activity rather than rootView, so activity must be assigned first, as
        // onActivityCreated does.
        View tabLayout = activity.findViewById(R.id.tabLayout);
        //Hiding tabLayout.
        tabLayout.setVisibility(View.GONE);
        bikeHealthLayout = rootView.findViewById(R.id.lay_bike_health);
        noDataText = rootView.findViewById(R.id.tv_no_data_string);
    }

    @Override
    public void onUpdate(Object torqueDataModel) {
        super.onUpdate(torqueDataModel);

    }

    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        navigator.navigateTo(0);
    }

    /**
     * Activity and navigator are set before bindViews, which uses activity. All four lists are
     * created before the request, so parseReadings and updateContent find them ready.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
        activity.setSelectedNavItem(R.id.nav_my_bike);

        ignitionOnEntries = new ArrayList<>();
        ignitionOffEntries = new ArrayList<>();
        new HashMap<String, String>();

        loadingIndicator = new LoadingDialog(getActivity());

        vehicle = SecurePrefs.getInstance().getUserSession();

        bindViews();

        apiClient = new RideRequestManager();
        apiClient.setResponseListener(this);

        //initializing readings array
        ignitionOnReadings = new ArrayList<>();
        ignitionOffReadings = new ArrayList<>();

        // The literal 'Z' plus the GMT zone makes every formatted time UTC, in the form
        // yyyy-MM-ddTHH:mm:ss.SSSZ.
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        isoFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            Date date = new Date();
            Logger.logDebug("date Time:","date Time"+isoFormat.format(date));
            // 86400000 ms is one day, and times 14 gives 1,209,600,000, which still fits in an
            // int. The start is therefore exactly fourteen days before now.
            date = new Date(new Date().getTime() - 86400000 * 14);
            Logger.logDebug("date Time:","date Time"+isoFormat.format(date));

            // Splitting on T keeps only the date part of the start time, and both charts get the
            // same start label.
            onChartStartText.setText(DateFormatter.formatDayMonth(isoFormat.format(date).split("T")[0]));
            offChartStartText.setText(DateFormatter.formatDayMonth(isoFormat.format(date).split("T")[0]));
            JSONObject postParams = new JSONObject();
            postParams.put("biker_id",vehicle.bikerId);
            postParams.put("end_date",isoFormat.format(new Date()));
            postParams.put("start_date",isoFormat.format(date));

            // Without a CM serial number no request is sent and no loading dialog shows, so the
            // charts stay empty.
            if( ! vehicle.getCmSerialNumber().isEmpty() ) {
                apiClient.requestBatteryHealth("https://cloud.example/coreapi-v4/api/analytics/ride_stats/bikers/battery_voltage",postParams);
                loadingIndicator.show(true);
            }
        }catch (Exception e) {
            // Any failure above, such as a JSONException from put, is only printed, and the
            // request may not have been sent.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logInfo("MyBikeFrag", "MyProfileFrag -> onCreateView()");
        rootView = inflater.inflate(R.layout.my_bike_frag, null);
        return rootView;
    }

    @Override
    public void onError(String error) {
        // Switches to the no-data state and toasts the error; string concatenation turns a null
        // error into the text null.
        loadingIndicator.dismiss();
        noDataText.setVisibility(View.VISIBLE);
        bikeHealthLayout.setVisibility(View.GONE);
       Toast.makeText(getActivity(),""+error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Dismissed before parsing so the dialog closes even if battery_voltage_data is missing.
        // In that case the JSONException is printed and neither chart is drawn.
        loadingIndicator.dismiss();
        Logger.logDebug("Response"," My Result"+response);
        try {
            JSONArray jsonArray = response.getJSONArray("battery_voltage_data");
            parseReadings(jsonArray);
        }catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Empty, because this screen only handles object replies.
     */
    @Override
    public void onArraySuccess(JSONArray response) {

    }

    /**
     * Called by VoltageMarkerView when a point is highlighted. It finds e with contains and
     * indexOf in each entry list and reads the reading at the same index. Example: voltage 12.6
     * with a time part of 08:45:10 gives 12.6 V and the DateFormatter day-month, then 08:45 on a
     * new line. If e were in both lists, the off block runs last and its text wins.
     */
    @Override
    public void updateContent(TextView contentText, i e) {
        String valueMsg = "";
        String dateTime = "";
        String dateContent = "";
        String timeContent = "";
        if( ignitionOnEntries.contains(e) ) {
            int entryIndex = ignitionOnEntries.indexOf(e);
            VoltageReading entryContent = ignitionOnReadings.get(entryIndex);
            valueMsg = entryContent.getVoltage() + " V";
            dateTime = entryContent.getTimestamp();
            dateContent = dateTime.split("T")[0];
            // Hours and minutes are the first two colon-separated fields after T, and seconds are
            // dropped.
            timeContent =   dateTime.split("T")[1].split(":")[0]+":"+
                    dateTime.split("T")[1].split(":")[1];
            valueMsg = valueMsg+" "+ DateFormatter.formatDayMonth(dateContent)+"\n"+timeContent;
            contentText.setText(valueMsg);
        }
        if( ignitionOffEntries.contains(e) ) {
            int entryIndex = ignitionOffEntries.indexOf(e);
            VoltageReading entryContent = ignitionOffReadings.get(entryIndex);
            valueMsg = entryContent.getVoltage() + " V";
            dateTime = entryContent.getTimestamp();
            dateContent = dateTime.split("T")[0];
            timeContent =   dateTime.split("T")[1].split(":")[0]+":"+
                    dateTime.split("T")[1].split(":")[1];
            valueMsg = valueMsg+" "+DateFormatter.formatDayMonth(dateContent)+"\n"+timeContent;
            contentText.setText(valueMsg);
        }
    }

    /**
     * Builds a fresh ChartHelper for the given chart and applies data, colours, axes and limit
     * lines in this order. The same call serves both charts.
     */
    private void drawChart(LineChart mChart, ArrayList<i> entries) {
        ChartHelper chartHelper = new ChartHelper(mChart);
        chartHelper.configureChart();
        chartHelper.setDataSet(entries, "#191919");
        chartHelper.updateData();
        chartHelper.setVisibleCount(100);
        chartHelper.setFilled(false);
        chartHelper.setGradientColors("#FFFBDA61","#FF0000");
        chartHelper.setLineColor("#3B3B3B");
        chartHelper.configureLeftAxis();
        chartHelper.hideXAxis();
        chartHelper.addLimitLine(Color.WHITE, 0f);

        // A red limit line sits at 10 and a green one at 13.5, while the white lines sit at 0.
        chartHelper.addLimitLine(Color.RED, 10f);
        chartHelper.addLimitLine(Color.GREEN, 13.5f);
        chartHelper.addLimitLine(Color.WHITE, 0f);

        // Each chart gets its own marker with this fragment as listener, so every highlighted
        // point is routed to updateContent.
        VoltageMarkerView mv = new VoltageMarkerView(getActivity(), R.layout.lay_graph_custome_marker);
        mv.setContentListener(this);
        chartHelper.setMarkerView(mv);
    }

    /**
     * Holds one reading: its voltage narrowed to float and the raw packettimestamp string that
     * updateContent splits.
     */
    class VoltageReading {

        private float voltage;
        private String timestamp;

        public String getTimestamp() {
            return timestamp;
        }

        public float getVoltage() {
            return voltage;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setVoltage(float voltage) {
            this.voltage = voltage;
        }
    }

}
