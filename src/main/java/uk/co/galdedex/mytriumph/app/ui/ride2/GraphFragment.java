/*
 * Shows one ride's speed points as a line chart, with its average and top speed. onCreateView gets
 * a RideGraphViewModel scoped to this fragment and gives it a repository. onViewCreated then finds
 * the views and observes two sources. The static ride-stats LiveData feeds the average speed. The
 * map from getChartData supplies chart entries (its keys) and the top speed (their largest Y).
 * speedMap ties each drawn entry to a GeoPoint, so selecting a point calls openFragmentWithData
 * with 15 and that GeoPoint. A PeriodicTimer is started with the view and stopped in onStop.
 */
package uk.co.galdedex.mytriumph.app.ui.ride2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import c.b.a.a.d.i;

import com.github.mikephil.charting.charts.LineChart;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity;
import uk.co.galdedex.mytriumph.app.utils.ChartHelper;
import uk.co.galdedex.mytriumph.app.utils.PeriodicTimer;
import uk.co.galdedex.mytriumph.app.utils.UnitFormatter;
import uk.co.galdedex.mytriumph.app.views.SpeedMarkerView;
import uk.co.galdedex.mytriumph.app.views.SlidingRelativeLayout;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.ride.GeoPoint;
import uk.co.galdedex.mytriumph.rideplanner.RideDataRepository;

public class GraphFragment extends BaseFragment implements ChartHelper.ValueSelectedListener {
    private View rootView;
    private LineChart chart;
    private PeriodicTimer timer;
    private ProgressBar progressBar;
    private ImageView cancelButton;
    private RideGraphViewModel viewModel;
    /**
     * Keys are the entries handed to the chart, and values are their GeoPoints. onValueSelected
     * looks up the selected entry here, so this must be the map the chart was last drawn from.
     */
    private Map<i, GeoPoint> speedMap;
    private LiveData<ApiResult<Map<i, GeoPoint>>> speedStatsLiveData;
    private ChartHelper chartHelper;
    private TextView txtAvSpeedVal;
    private TextView txtTopSpeedVal;

    @Override
    public void onBackPressed2() {
        // Back goes to screen 19 while the static connection flag is set and to screen 0
        // otherwise.
        if (BikeConstants.isConnected) {
            navigator.navigateTo(19);
        } else {
            navigator.navigateTo(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
         rootView = inflater.inflate(R.layout.graph_fragment_layout, container, false);
        // The ViewModel is scoped to this fragment. init runs on every onCreateView and replaces
        // its repository each time.
        viewModel = ViewModelProviders.of(this)
                .get(RideGraphViewModel.class);
        viewModel.init(new RideDataRepository(getContext()),
                requireActivity().getApplication());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The timer is created in onViewCreated, so onStop relies on that having run first.
        timer.stop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come before bindCancelButton, because that method uses cancelButton and
        // the activity set here.
        initViews();
        bindCancelButton(view);
        timer = new PeriodicTimer();
        timer.start();
        timer.setListener(new PeriodicTimer.TickListener() {
            @Override
            public void onTick() {

            }

            @Override
            public void onStop2() {

            }
        });
    }

    private void initViews() {
        // activity and navigator are base-class fields. Setting them here is what lets the cancel
        // click and onBackPressed2 use them.
        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
        rootView.findViewById(R.id.main_layout);
        chart = rootView.findViewById(R.id.chart1);
        chart.setNoDataText("");
        txtAvSpeedVal = rootView.findViewById(R.id.tv_av_speed_value);
        txtTopSpeedVal = rootView.findViewById(R.id.tv_top_speed_value);
        progressBar = rootView.findViewById(R.id.graph_progress);
        cancelButton = rootView.findViewById(R.id.cancel);
        SlidingRelativeLayout mainContainer = rootView.findViewById(R.id.main_layout);
    }

    Observer<ApiResult<RideStatsEntity>> rideStatsObserver = new Observer<ApiResult<RideStatsEntity>>() {
        @Override
        public void onChanged(@Nullable ApiResult<RideStatsEntity> apiResult) {
            // Codes 900 and 200 both count as success and update the average, and 400 shows the
            // message as a toast. Any other code is ignored.
            switch (apiResult.statusCode) {
                case 900:
                case 200:
                    updateStats(apiResult.body);
                    break;
                case 400:
                    Toast.makeText(getContext(), apiResult.message, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    Observer<ApiResult<Map<i, GeoPoint>>> speedMapObserver = new Observer<ApiResult<Map<i, GeoPoint>>>() {
        @Override
        public void onChanged(@Nullable ApiResult<Map<i, GeoPoint>> mapApiResult) {
            switch (mapApiResult.statusCode) {
                case 900:
                case 200:
                    speedMap = mapApiResult.body;
                    // The chart gets a copy of the keys in the map's iteration order, and each new
                    // result redraws it from scratch.
                    drawChart(new ArrayList<i>(speedMap.keySet()));
                    // Collections.max throws on an empty collection, hence the guard. For entries
                    // whose Y values are 42.0, 87.5 and 63.1, it picks 87.5 and shows it through
                    // formatSpeed.
                    if (!speedMap.isEmpty())
                        txtTopSpeedVal.setText(formatSpeed(Collections.max(speedMap.keySet(), Comparator.comparing(i::getY)).getY()));
                    // The progress bar is hidden on success and on 400, but stays visible for any
                    // other code.
                    progressBar.setVisibility(View.GONE);
                    break;
                case 400:
                    Toast.makeText(getContext(), mapApiResult.message, Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    break;
            }

        }
    };

    private void bindCancelButton(View view) {
        // The static LiveData is observed directly, so it must already be assigned when the view
        // is created. Both observers stop with this fragment's lifecycle.
        RideGraphViewModel.rideStatsLiveData.observe(this, rideStatsObserver);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens screen 15, passing the view given to bindCancelButton.
                activity.openFragment(15, view);
            }
        });
        speedStatsLiveData = viewModel.getChartData();
        speedStatsLiveData.observe(this, speedMapObserver);
    }

    /**
     * The average speed is the ride's distance (metres) over its time (seconds); the top speed is
     * the fastest of the speed points (km/h) the chart draws. Both show in the rider's unit.
     */
    private void updateStats(RideStatsEntity ride) {
        // Null fields or a time of zero or less leave the text unchanged, which also avoids
        // dividing by zero. For example, 12000 m over 1200 s gives 10 m/s, times 3.6, which is 36
        // km/h.
        if (ride.distanceTravelled != null && ride.travelledTime != null && ride.travelledTime > 0)
            txtAvSpeedVal.setText(formatSpeed(ride.getDistanceTravelled() * 3.6 / ride.getTravelledTime()));
    }

    private String formatSpeed(double kmh) {
        // A units value of 1 means kilometres, and any other value means miles. The number is
        // rounded down to a whole, so 36.9 km/h shows as "36" followed by the unit and "/h".
        boolean km = viewModel.getSettings().getUnits() == 1;
        return (km ? UnitFormatter.formatNumberRounded(kmh, 0, RoundingMode.DOWN) : UnitFormatter.formatMilesRounded(kmh, 0, RoundingMode.DOWN))
                + " " + getString(km ? R.string.str_kms_small : R.string.str_miles_small) + "/h";
    }

    private void drawChart(List<i> entries) {
        // Each call builds a new marker and ChartHelper for the same chart, so every speed-map
        // update fully reconfigures the chart and relinks the selection listener.
        SpeedMarkerView myMarkerView =
                new SpeedMarkerView(getActivity(), R.layout.lay_graph_custome_marker);
        chartHelper = new ChartHelper(chart);
        chartHelper.configureChart();
        chartHelper.setValueSelectedListener(this);
        chartHelper.setDataSet(entries, "#191919");
        chartHelper.updateData();
        chartHelper.setVisibleCount(1000);
        chartHelper.setFilled(false);
        chartHelper.setGradientColors("#FFFBDA61", "#FF0000");
        chartHelper.setLineColor("#191919");
        chartHelper.configureLeftAxis();
        chartHelper.hideXAxis();
        chartHelper.addLimitLine(-1, 0.0F);
        chartHelper.setMarkerView(myMarkerView);
    }

    @Override
    public void onValueSelected(i yAxis, c.b.a.a.f.c_2 highlight) {
        // The selected entry is looked up in speedMap. An entry that is not one of its keys passes
        // null to the next screen.
        activity.openFragmentWithData(15, speedMap.get(yAxis));
    }

}
