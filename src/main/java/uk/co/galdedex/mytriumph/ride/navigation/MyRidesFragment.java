/*
 * Shows rides in a paged list and turns each row action into navigation, sharing, cloning, leaving
 * or opening the ride in the planner. onActivityCreated wires the views, two RideViewModel
 * observers and a RideRequestManager whose replies come back to onSuccess, onArraySuccess and
 * onError, each branching on the manager's current state. When a ride lacks a route,
 * fetchRideDetails stores a mode in the static requestType and asks for the ride's full info, and
 * onSuccess reads that mode to pick the planner or the ride info screen. selectedRide and
 * clonedRide carry rides between these calls, and openInPlanner clears both.
 */
package uk.co.galdedex.mytriumph.ride.navigation;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.dto.ride.Destination;
import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.app.dto.ride.Source;
import uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.RideUtils.RideRouteMapper;
import uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride.Viapoint;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.ui.plan_ride.PlanRideActivity;
import uk.co.galdedex.mytriumph.app.ui.plan_ride.RideDetailsHolder;
import uk.co.galdedex.mytriumph.app.ui.ride.RideRouteViewModel;
import uk.co.galdedex.mytriumph.app.ui.rides.RideListAdapter;
import uk.co.galdedex.mytriumph.app.ui.rides.RideViewModel;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.ToastUtils;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.core.managers.ride.RideRequestManager;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.share.ShareBottomSheetFragment;
import uk.co.galdedex.mytriumph.share.ShareTargetAdapter;
import uk.co.galdedex.mytriumph.share.ShareUtils;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.ride.RideInformationParser;
import uk.co.galdedex.mytriumph.ride.RouteInfo;

/**
 * Clone Ride
 * edit Ride
 */

public class MyRidesFragment extends BaseFragment implements RideListAdapter.RideActionListener, ShareTargetAdapter.OnShareTargetClickListener, RideRequestManager.RideArrayCallback, RideListAdapter.RideToggleListener {

    private android.view.View rootView = null;
    private RideViewModel ridesViewModel = null;
    private RecyclerView rideList;
    private RelativeLayout emptyView = null;
    private RideListAdapter ridesAdapter;
    private List<ResolveInfo> shareTargets = null;
    private ShareBottomSheetFragment shareSheet = null;
    /**
     * Overwritten with the tapped row on every adapter action, then read by the share, leave,
     * fetch and reload paths; openInPlanner sets it back to null.
     */
    private RideDetailsEntity selectedRide = null;
    /**
     * Filled by the clone observer once the view model reports the copy; while it is non-null,
     * EDIT_CLICKED opens it instead of the tapped row.
     */
    private RideDetailsEntity clonedRide = null;
    private UserSession userSession = null;
    // 1 opens the fetched ride in the planner, 3 the cloned ride, anything else its info screen
    private static int requestType = 2;
    private RideInformation pendingRideInfo = null;
    private RideRequestManager requestManager;
    private LoadingDialog loadingDialog;

    /**
     * Holds the list position passed to fetchRideDetails, which navigateToRideInfo forwards under
     * the "currentTab" key.
     */
    private int currentTab;
    /**
     * Activity-scoped view model that setupRideLoader asks to reload the selected ride.
     */
    private RideRouteViewModel membersViewModel;

    public MyRidesFragment() {
    }

    /**
     * Handles single-object replies. For GET_rideInfo, requestType 1 builds an entity from the
     * reply and opens it in the planner, 3 opens the held clonedRide, and any other value parses
     * the reply into RideInformation for the info screen; POST_cloneRide uses the same split
     * without the 3 case.
     */
    @Override
    public void onSuccess(JSONObject result) {
        System.out.println("onSuccess response" + result.toString());
        loadingDialog.hideLoader();
        // The DAO is looked up on each reply and handed to fromJson along with the activity.
        RideDetailsDao ridesDao = MeldaNiaRoomDataBase.getInstance(activity).getRideDetailsDao();
        RideDetailsEntity rideDetailsEntity;
        switch (requestManager.getState()) {
            case POST_cloneRide:
                System.out.println("POST_cloneRide" + result.toString());
                loadingDialog.hideLoader();
                rideDetailsEntity = RideDetailsEntity.fromJson(result, ridesDao, activity);
                if (requestType == 1) {
                    openInPlanner(rideDetailsEntity);
                } else {
                    pendingRideInfo = new RideInformationParser().parse(result);
                    navigateToRideInfo(pendingRideInfo);
                }
                break;
            case POST_leaveRide:
                // After a leave, a toast confirms it and setupRideLoader reloads selectedRide, so
                // selectedRide must still be set at this point.
                Toast.makeText(getActivity(), "Ride Left", Toast.LENGTH_SHORT).show();
                setupRideLoader();
                break;
            case GET_rideInfo:
                loadingDialog.hideLoader();
                int rideMode = requestType;
                if (rideMode == 1) {
                    rideDetailsEntity = RideDetailsEntity.fromJson(result, ridesDao, activity);
                    openInPlanner(rideDetailsEntity);
                } else if (rideMode == 3) {
                    // Mode 3 ignores the reply body and opens clonedRide exactly as it is held.
                    openInPlanner(clonedRide);
                } else {
                    pendingRideInfo = new RideInformationParser().parse(result);
                    navigateToRideInfo(pendingRideInfo);
                }
                break;
        }
    }

    /**
     * No state has any array handling here: the state is logged and the loader hidden, nothing
     * else.
     */
    @Override
    public void onArraySuccess(JSONArray response) {
        Logger.log("MyRidesFrag", "state " + requestManager.getState());
        loadingDialog.hideLoader();
        switch (requestManager.getState()) {
            case POST_cloneRide:
            case POST_leaveRide:
            case GET_rideInfo:
                break;
        }
    }

    /**
     * Passes only the ride id as a long under "ride"; destination 8 is the same one MY_GANG and
     * navigateToRideInfo use with other arguments.
     */
    private void navigateToRide(RideDetailsEntity ride) {
        Bundle args = new Bundle();
        args.putLong("ride", ride.getRide_id());

        navigator.navigate(8, args);
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Needs rootView from onCreateView. The adapter is built here with the empty-state layout and
     * this fragment, so it exists before onActivityCreated calls setListener.
     */
    private void initViews() {
        RelativeLayout layout_bottom_sheet = rootView.findViewById(R.id.layout_bottom_sheet);
        emptyView = rootView.findViewById(R.id.lay_empty_view);

        rideList = rootView.findViewById(R.id.my_ride_recycler_view);
        ridesAdapter = new RideListAdapter(getContext(), emptyView, this);
        rideList.setAdapter(ridesAdapter);
        rideList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Replaces loadingDialog with a new one and shows it, then asks the activity-scoped view model
     * to load selectedRide by id, so selectedRide must be non-null here.
     */
    private void setupRideLoader() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.showLoader(true);
        membersViewModel = ViewModelProviders.of(getActivity()).get(RideRouteViewModel.class);
        membersViewModel.loadRide(selectedRide.getRide_id());
    }

    /**
     * A visible sheet is dismissed before a new one is shown, so only one is open at a time; with
     * no targets nothing is shown. The loader shown by SHARE_CLICKED is hidden in either case.
     */
    public void showShareSheet() {
        shareTargets = ShareUtils.getInstance().getShareTargets(getActivity());
        if (shareTargets != null && !shareTargets.isEmpty()) {
            if (shareSheet != null && shareSheet.isVisible()) {
                shareSheet.dismiss();
            }
            shareSheet = ShareBottomSheetFragment.newInstance(this, shareTargets);
            shareSheet.show(getActivity().getSupportFragmentManager(), "BottomSheet");
        }
        if (loadingDialog != null) {
            loadingDialog.hideLoader();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity and navigator are set before anything that navigates or opens the database can
        // run.
        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getNavigator();
        ridesViewModel = ViewModelProviders.of(this).get(RideViewModel.class);
        userSession = SecurePrefs.getInstance().getUserSession();
        requestManager = new RideRequestManager();
        // This fragment receives every reply from the manager, so onSuccess and onError must cope
        // with each state it reaches.
        requestManager.setCallback(this);

        // initViews creates ridesAdapter, so it has to run before setListener below.
        initViews();
        loadingDialog = new LoadingDialog(getActivity());

        ridesAdapter.setListener(this);
        // Each new paged list replaces the adapter's content.
        ridesViewModel.getRideUpdates().observe(this, new Observer<androidx.paging.PagedList<RideDetailsEntity>>() {
            @Override
            public void onChanged(androidx.paging.PagedList<RideDetailsEntity> rides) {
                ridesAdapter.submitList(rides);
            }
        });

        // Every ApiResult from the view model is shown as a long toast of its message.
        ridesViewModel.getApiResult().observe(this, new Observer<ApiResult<RideDetailsEntity>>() {
            @Override
            public void onChanged(ApiResult<RideDetailsEntity> result) {
                showToast(result.message);
            }
        });

    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the XML root are not applied.
        rootView = inflater.inflate(R.layout.my_all_rides_frag, null);
        return rootView;
    }

    /**
     * The loader is hidden for every state; only GET_rideInfo and POST_cloneRide failures produce
     * a toast, other states stay silent.
     */
    @Override
    public void onError(String error) {
        loadingDialog.hideLoader();
        // On GET_rideInfo the error is shown and the list stays.
        switch (requestManager.getState()) {
            case GET_rideInfo:
            case POST_cloneRide:
                loadingDialog.hideLoader();
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onToggle(boolean isShow, boolean isError) {
        if (isShow) {
            loadingDialog.showLoader(true);
        } else {
            loadingDialog.hideLoader();
        }
    }

    @Override
    public void onAction(int position, int eventId, RideDetailsEntity Ride) {
        // eventId is used as an ordinal into RideAction, so the adapter must send values within
        // values() in the enum's order; anything outside throws here.
        RideListAdapter.RideAction action = RideListAdapter.RideAction.values()[eventId];
        Logger.log("MyRidesFrag", "onclick " + position + " eventId " + eventId);
        // Set before the switch, so every branch acts on the tapped row.
        selectedRide = Ride;

        switch (action) {
            case SHARE_CLICKED:
                if (NetworkUtils.isNetworkAvailable()) {
                    if (Ride != null) {
                        // The loader is made non-cancelable and shown; showShareSheet hides it
                        // again once the sheet is up or found empty.
                        if (loadingDialog != null) {
                            loadingDialog.setLoaderCancelable(false);
                            loadingDialog.displayLoader();
                        }
                        showShareSheet();
                    }
                } else {
                    ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.str_network_connection_seems_off));
                }
                break;
            case CARD_CLICKED:
                navigateToRide(selectedRide);
                break;
            case EDIT_CLICKED:
                try {
                    // A pending clone wins over the tapped row and opens only when its status is 0
                    // and the session biker is its admin; otherwise the tap does nothing. Without
                    // a clone, a row with no route is fetched first in mode 1 so onSuccess opens
                    // it once details arrive. Any exception is printed and swallowed.
                    if (clonedRide != null) {
                        if (clonedRide.getStatus() == 0 && clonedRide.getAdmin_biker_id() == userSession.getBikerId()) {
                            openInPlanner(clonedRide);
                        }
                    } else {
                        if (selectedRide.getRoute() == null) {
                            fetchRideDetails(position, 1);
                        } else {
                            openInPlanner(selectedRide);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CLONE_RIDE:
                // The observer added on this tap stores whatever entity the view model reports
                // into clonedRide, which the next edit tap then prefers.
                ridesViewModel.cloneRide(selectedRide.getRide_id());
                ridesViewModel.getClonedRide().observe(this, new Observer<RideDetailsEntity>() {
                    @Override
                    public void onChanged(RideDetailsEntity rideEntity) {
                        clonedRide = rideEntity;
                    }
                });
                break;
            case MY_GANG:
                Bundle args = new Bundle();
                args.putLong("ride", selectedRide.getRide_id());
                // Same destination as a card tap, with the tab argument set to 2.
                args.putInt("currentTab", 2);
                navigator.navigate(8, args);
                break;
            case LEAVE_RIDE_CLICKED:
                if (NetworkUtils.isNetworkAvailable()) {
                    // Only bikers who are not the ride's admin reach handleLeaveRide, and not when
                    // the ride status is 1 while biker_status equals BikeConstants.VALUE_SIX.
                    if (selectedRide.getAdmin_biker_id() != userSession.getBikerId()) {
                        if (selectedRide.getStatus() != 1 || selectedRide.getBiker_status() != BikeConstants.VALUE_SIX.intValue()) {
                            handleLeaveRide(selectedRide.getTitle(), position);
                        }
                    }
                } else {
                    ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.str_network_connection_seems_off));
                }
                break;
        }
    }

    private void handleLeaveRide(String title, int position) {
    }

    /**
     * mode is kept in requestType for onSuccess and position in currentTab for navigateToRideInfo.
     * Mode 3 asks for clonedRide, any other mode for selectedRide; ride 42 and biker 7, for
     * example, give a URL ending in rides/42/bikers/7.
     */
    private void fetchRideDetails(int position, int mode) {
        requestType = mode;
        currentTab = position;
        loadingDialog.showLoader(false);
        // Reads the session afresh from SecurePrefs rather than the field set in
        // onActivityCreated.
        UserSession userSession = SecurePrefs.getInstance().getUserSession();
        if (NetworkUtils.isNetworkAvailable()) {
            if (mode == 3) {
                requestManager.getRideInfo("https://cloud.rider-app.example/coreapi-v4/api/rides/" + clonedRide.getRide_id() + "/bikers/" + userSession.getBikerId());
            } else {
                requestManager.getRideInfo("https://cloud.rider-app.example/coreapi-v4/api/rides/" + selectedRide.getRide_id() + "/bikers/" + userSession.getBikerId());
            }
        } else {
            // Offline, no request is sent, so no callback follows; the loader is hidden here
            // instead.
            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.str_network_connection_seems_off));
            loadingDialog.hideLoader();
        }
    }

    private void navigateToRideInfo(RideInformation rideInfo) {
        Bundle args = new Bundle();
        // Sends a Serializable under "ride", the key navigateToRide fills with a long id, so the
        // destination can receive either type there.
        args.putSerializable("ride", rideInfo);
        args.putInt("currentTab", currentTab);
        navigator.navigate(8, args);
    }

    private void openInPlanner(RideDetailsEntity ride) {
        // Waypoint JSON without "poiType" is read as a Viapoint list, mapped to RouteInfo by
        // RideRouteMapper and written back, so the planner gets the RouteInfo form; strings
        // already containing "poiType" are left as they are.
        if (ride.getWay_points() != null && !ride.getWay_points().contains("poiType")) {
            Type listType = new TypeToken<List<Viapoint>>() {
            }.getType();
            List<RouteInfo> viaPoints = RideRouteMapper.toWaypoints(new Gson().fromJson(ride.getWay_points(), listType));
            ride.setWay_points(new Gson().toJson(viaPoints));
        }
        // getDestination() must be non-null here, because the short addresses are copied from the
        // place names before the ride is handed to the planner. Each getter parses a new copy, so
        // the copy is set back on the ride.
        Destination destination = ride.getDestination();
        destination.setShortDestAddress(destination.getDestPlace());
        ride.setDestination(destination);
        Source source = ride.getSource();
        source.setShortSourceAddress(source.getSourcePlace());
        ride.setSource(source);
        // The ride reaches PlanRideActivity through the RideDetailsHolder singleton, not the
        // intent, so it must be set before startActivity.
        RideDetailsHolder.getInstance().setRide(ride);
        // Clearing both fields makes the next edit tap start from the tapped row instead of an old
        // clone.
        selectedRide = null;
        clonedRide = null;
        if (loadingDialog != null && loadingDialog.isLoaderVisible()) {
            loadingDialog.hideLoader();
        }
        startActivity(new Intent(getActivity(), PlanRideActivity.class));
    }

    @Override
    public void onShareTargetClick(View v, int position) {
        try {
            if (shareTargets != null && !shareTargets.isEmpty()) {
                // position indexes the shareTargets list the sheet was built from; an out-of-range
                // index throws and is printed by the catch below.
                ResolveInfo info = shareTargets.get(position);
                ridesViewModel.launchShare(activity, selectedRide, info);
            }
            // The sheet is dismissed after the share for selectedRide is launched.
            if (shareSheet != null && shareSheet.isVisible()) {
                shareSheet.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
