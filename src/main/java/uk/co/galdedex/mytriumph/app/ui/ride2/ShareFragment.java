/*
 * Runs the ride share screen: the ride's distance, time and title over a styled map that draws its
 * route. onActivityCreated sets up a RideGraphViewModel, finds the views and starts observing the
 * static stats LiveData and the map. When the map is ready, it loads the ride's locations for the
 * route and gives the share layout to the ViewModel. A Share tap asks the map for a snapshot, with
 * the ViewModel as callback. The saved image file then comes back through imageResult and opens a
 * bottom sheet of share targets. A tapped target receives that file. The edit menu item lets the
 * rider rename the ride when a network is available.
 */
package uk.co.galdedex.mytriumph.app.ui.ride2;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.LocationEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.MapRouteHelper;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.app.utils.ToastUtils;
import uk.co.galdedex.mytriumph.app.utils.UnitFormatter;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.share.ShareBottomSheetFragment;
import uk.co.galdedex.mytriumph.share.ShareTargetAdapter;
import uk.co.galdedex.mytriumph.share.ShareUtils;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.rideplanner.RideDataRepository;

public class ShareFragment extends BaseFragment implements ShareTargetAdapter.OnShareTargetClickListener {

    private RideGraphViewModel viewModel;
    private TextView rideTitleView;
    private TextView distanceView;
    private TextView labelUnit;
    private TextView topSpeedView;
    private TextView timeView;
    private Button shareButton;
    private LinearLayout shareLayout;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private MapRouteHelper routeOverlay;
    private File imageFile;
    private LiveData<ApiResult<List<uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.LocationEntity>> > locationsLiveData;
    private ShareBottomSheetFragment bottomSheet;
    /**
     * Holds the list from the last showShareSheet call, and onShareTargetClick indexes into it by
     * position.
     */
    private List<ResolveInfo> shareTargets = null;
    /**
     * Holds the typed title across edits. It is null until the first edit, when it falls back to
     * the stored title.
     */
    private String title;
    private RideStatsEntity rideStats;

    Observer<ApiResult<RideStatsEntity>> rideObserver = new Observer<ApiResult<RideStatsEntity>>() {
        @Override
        public void onChanged(@Nullable ApiResult<RideStatsEntity> apiResult) {
            // Only status 900 fills in the stats and enables editing. Any other code leaves
            // rideStats as it was.
            if (apiResult.statusCode == 900) {
                rideStats = apiResult.body;
                populateStats(rideStats);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_frag, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is a separate ViewModel instance, but the ride id and stats LiveData are static, so
        // it shows the same ride as the graph screen.
        viewModel = ViewModelProviders.of(this)
                .get(RideGraphViewModel.class);
        viewModel.init(new RideDataRepository(getContext()),
                requireActivity().getApplication());
        // bindViews must run first, because observeData uses shareButton and mapFragment.
        bindViews();
        observeData();
    }

    private void observeData() {
        RideGraphViewModel.rideStatsLiveData.observe(this, rideObserver);
        shareButton.setOnClickListener(shareClickListener);
        mapFragment.getMapAsync(mapReadyCallback);
    }

    private void bindViews() {
        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
        setHasOptionsMenu(true);
        // Views are looked up through the activity rather than this fragment's own root view.
        shareButton = getActivity().findViewById(R.id.btnShare);
        shareLayout = getActivity().findViewById(R.id.lLayoutShareScreen);
        rideTitleView = getActivity().findViewById(R.id.txtShareTitleRide);

        TextView labelDistance = getActivity().findViewById(R.id.txtShareTitleDistance);
        distanceView = getActivity().findViewById(R.id.txtShareRideDistance);
        labelUnit = getActivity().findViewById(R.id.txtShareUnitDistance);

        TextView labelTopSpeed = getActivity().findViewById(R.id.txtShareTitleTopSpeed);
        topSpeedView = getActivity().findViewById(R.id.txtShareTopSpeed);
        TextView labelTopSpeedUnit = getActivity().findViewById(R.id.txtShareUnitTopSpeed);

        TextView txtShareTitleAvgSpeed = getActivity().findViewById(R.id.txtShareTitleAvgSpeed);
        TextView txtShareAverageSpeed = getActivity().findViewById(R.id.txtShareAverageSpeed);
        TextView txtShareUnitAvgSpeed = getActivity().findViewById(R.id.txtShareUnitAvgSpeed);

        TextView labelTime = getActivity().findViewById(R.id.txtShareRide);
        timeView = getActivity().findViewById(R.id.txtShareRideTime);
        TextView hoursView = getActivity().findViewById(R.id.txtShareHours);
        // The map is a child fragment declared in the share_frag layout.
        mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.shareGoogleMap);
    }

    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // googleMap is null until onMapReady, so tapping Share before the map is ready does nothing.
            if (googleMap == null)
                return;
            // The snapshot arrives later, in the ViewModel's onSnapshotReady, so imageObserver is
            // attached right after the request to catch the saved file.
            googleMap.snapshot(viewModel);
            LiveData<ApiResult<File>> imageResult = viewModel.imageResult;
            viewModel.imageResult.observe(ShareFragment.this,
                    imageObserver);
        }
    };

    OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap map) {

            // googleMap becomes non-null here, together with the container set below. By the time
            // a Share tap passes its null check, the ViewModel already has the layout and image
            // file.
            googleMap = map;
            routeOverlay = new MapRouteHelper(getActivity(), googleMap);

            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_theam));
            // The route colour is set before configureMap and before any route is drawn.
            routeOverlay.setPolylineColor(getActivity().getResources().getColor(R.color.sh_rp_polyline));

            configureMap();

            // Locations are requested only once the map exists, because drawRoute needs
            // routeOverlay.
            locationsLiveData = viewModel.getLocations();
            viewModel.setChartContainer(shareLayout);
            locationsLiveData.observe(ShareFragment.this, locationsObserver);
        }
    };

    private void configureMap() {

        // clear removes any earlier overlays before the route is drawn on this map.
        googleMap.clear();
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    Observer<ApiResult<List<uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.LocationEntity>>> locationsObserver = new Observer<ApiResult<List<uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.LocationEntity>>>() {
        @Override
        public void onChanged(@Nullable ApiResult<List<LocationEntity>> listApiResult) {
            List<uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.LocationEntity> locations;
            // Null results and any status other than 900 draw no route.
            if (listApiResult != null && listApiResult.statusCode == 900) {
                locations = listApiResult.body;
                drawRoute(locations);
            }
        }
    };
    Observer<ApiResult<File>> imageObserver = new Observer<ApiResult<File>>() {
        @Override
        public void onChanged(@Nullable ApiResult<File> fileApiResult) {
            // Every non-null result updates imageFile and reopens the sheet; its status code is
            // not checked.
            if (fileApiResult != null) {
                imageFile = fileApiResult.body;
                showShareSheet();
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_share, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_edit) {
            // Editing needs a network connection. Offline, a toast explains why, and the item
            // still counts as handled.
            if (NetworkUtils.getInstance(getActivity()).isNetworkAvailable()) {
                // rideStats is null until the stats observer has run, so editing before that
                // does nothing.
                if (rideStats == null)
                    return true;
                // The header gets the stored title. The edit field then shows the last typed
                // title, or the stored one on the first edit.
                setupTitle(activity, rideStats.getTitle(), false, true);
                final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (title == null)
                    title = rideStats.getTitle();

                titleEdit.setText(title);
                titleEdit.requestFocus();
                titleEdit.setSelection(titleEdit.getText().length());
                imm.showSoftInput(titleEdit, 0);
                titleEdit.setEnabled(true);
                // Keeps title in step with every keystroke, so a later edit starts from the text
                // typed before.
                titleEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        title = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        // Only the Done action is handled. Empty text is not sent, but the action
                        // is still consumed.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            title = titleEdit.getText().toString();

                            if (!TextUtils.isEmpty(titleEdit.getText().toString())) {
                                // The ride id passed here is ignored by the ViewModel, which uses
                                // its stored id.
                                LiveData<ApiResult<String>> titleLiveData = viewModel.updateRideTitle(rideStats.getRideID(), titleEdit.getText().toString());
                                titleLiveData.observe(ShareFragment.this, titleObserver);
                            }
                            handled = true;
                        }
                        return handled;
                    }
                });
            } else
                ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.str_network_connection_seems_off));
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed2() {
        // Back always returns to screen 15.
        navigator.navigateTo(15);
    }

    Observer<ApiResult<String>> titleObserver = new Observer<ApiResult<String>>() {
        @Override
        public void onChanged(@Nullable ApiResult<String> stringApiResult) {
            // On 200, the returned title goes into the entity, the edit field and the header, and
            // the keyboard is hidden. On 400, the message is shown. Other codes change nothing.
            switch (stringApiResult.statusCode) {
                case 200:
                    rideStats.setTitle(stringApiResult.body);
                    titleEdit.setText(rideStats.getTitle());
                    rideTitleView.setText(rideStats.getTitle());
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
                    break;
                case 400:
                    Toast.makeText(getActivity(), stringApiResult.message, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public void showShareSheet() {
        try {
            shareTargets = ShareUtils.getInstance().getShareTargets(getActivity());
            // A null or empty target list shows no sheet. A sheet that is still visible is
            // dismissed before the new one opens.
            if (shareTargets != null && !shareTargets.isEmpty()) {
                if (bottomSheet != null && bottomSheet.isVisible()) {
                    bottomSheet.dismiss();
                }
                bottomSheet = ShareBottomSheetFragment.newInstance(this, shareTargets);
                bottomSheet.show(getActivity().getSupportFragmentManager(), "BottomSheet");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void populateStats(RideStatsEntity ride) {
        // The distance is in metres: units value 1 shows kilometres, any other miles, to one
        // decimal place, as the ride summary shows it.
        if (ride.distanceTravelled != null) {
            boolean km = viewModel.getSettings().getUnits() == 1;
            distanceView.setText(km ? UnitFormatter.formatKilometres(ride.getDistanceTravelled(), 1)
                    : UnitFormatter.formatMetresAsMiles(ride.getDistanceTravelled(), 1));
            labelUnit.setText(km ? R.string.str_kms_small : R.string.str_miles_small);
        }
        if (ride.travelledTime != null) {
            // Only the first two colon-separated parts are shown, so a string such as "01:25:40"
            // shows "01:25". The string must contain a colon, or val[1] is out of range.
            String[] val = AppUtils.formatDuration(ride.getTravelledTime()).split(":");
            timeView.setText(val[0] + ":" + val[1]);
        } else {
            // With no time recorded, "00" is shown.
            timeView.setText("00");
        }
        if (ride.getTitle() != null) {
            rideTitleView.setText(ride.getTitle());
        }
    }

    private void drawRoute(List<uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.LocationEntity> locations) {
        // A null or empty list draws nothing. Otherwise each location becomes a LatLng in list
        // order, and the whole route is shown at once.
        if (locations != null && locations.size() > 0) {
            List<LatLng> points = new ArrayList<>();
            for (uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.LocationEntity location : locations)
                points.add(new LatLng(location.mLatitude, location.mLongitude));
            routeOverlay.showRoute(points);
        }
    }

    @Override
    public void onShareTargetClick(View v, int position) {
        try {
            // The sheet is dismissed first. Sharing needs a saved image and targets, and position
            // must be a valid index into shareTargets. Any failure is printed and swallowed.
            if (bottomSheet != null && bottomSheet.isVisible())
                bottomSheet.dismiss();
            if (imageFile != null && shareTargets != null && !shareTargets.isEmpty())
                ShareUtils.getInstance().shareImageFile(getActivity(), shareTargets.get(position), imageFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
