/*
 * Shows the rider's stored rides as a vertical list, or an empty-state image and text when there
 * are none. onCreateView inflates rootView, and onActivityCreated then builds everything in a
 * fixed order: recycler setup, view models and profile, view binding, observers, and finally the
 * toolbar. A paged LiveData of RideStatsEntity feeds a RideLogViewAdapter and toggles the empty
 * state and the action-bar logo. A tap opens screen 15 with the ride's id and title. A long press
 * asks for confirmation, deletes the ride through the view model, and attaches a fresh adapter
 * that the next emission fills.
 */
package uk.co.galdedex.mytriumph.ride;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.adapters.RideLogAdapter;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.ui.ridelog.RideLogViewAdapter;
import uk.co.galdedex.mytriumph.app.ui.ridelog.RideLogViewAdapter.RideItemListener;
import uk.co.galdedex.mytriumph.app.ui.ridelog.RideLogViewModel;
import uk.co.galdedex.mytriumph.app.ui.settings.ProfileViewModel;
import uk.co.galdedex.mytriumph.app.ui.vehicle.VehicleDataViewModel;
import uk.co.galdedex.mytriumph.app.utils.DialogHelper;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.rideplanner.RideStatsRepository;

/**
 * <h1>RideLogFragment class</h1>
 * Fragment to place view elements
 * in RideLogFragment
 */
public class RideLogFragment extends BaseFragment {
    private View rootView;
    private RecyclerView stateRecycler;
    private ImageView emptyUserImage;
    private TextView emptyUserText;
    private RideLogViewModel rideLogViewModel;
    /**
     * Holds a ProfileViewModel built directly on the application; it is used only to read the
     * profile into rideStatsDao.
     */
    private ProfileViewModel rideStatsRepository;
    /**
     * Profile settings read once in onActivityCreated and handed to every RideLogViewAdapter this
     * fragment creates.
     */
    private SettingsEntity rideStatsDao;
    private RideLogViewAdapter rideStatsAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Receives each new paged list of rides and chooses between list and empty state; it is
     * registered once in setupObservers.
     */
    private Observer<androidx.paging.PagedList<RideStatsEntity>> statsObserver;
    private RideItemListener statsListener;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Looked up with the same id as stateRecycler, so both fields refer to one RecyclerView; the
     * adapter set in setupObservers replaces timelineAdapter on it.
     */
    private RecyclerView timelineRecycler;
    private RideLogAdapter timelineAdapter;
    private BikeDetailsEntity rideInfo;
    private List<BikeDetailsEntity> rideInfos;
    private MaximusMainActivity mainActivity;
    private DialogHelper confirmDialog;
    private ImageView actionbarLogo;

    /**
     * Order matters here: rootView must already exist from onCreateView, bindViews must run before
     * setupObservers because the observers use refreshLayout and stateRecycler, and the repository
     * must be set before getRideStats is observed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupTimeline();
        mainActivity = (MaximusMainActivity) getActivity();
        navigator = mainActivity.getFragmentNavigator();
        mainActivity.selectNavItem(R.id.nav_ride_log);
        // The view model is scoped to this fragment, so it survives configuration changes with it;
        // the repository is attached immediately so later calls have a data source.
        rideLogViewModel = ViewModelProviders.of(this).get(RideLogViewModel.class);
        rideLogViewModel.setRepository(new RideStatsRepository(getContext()));
        rideStatsRepository =new ProfileViewModel(mainActivity.getApplication());
        // The profile is read once here; later profile changes do not reach the adapters already
        // built.
        rideStatsDao=rideStatsRepository.getProfile();
        BluetoothServiceManager.getInstance();
        bindViews();
        setupObservers();
        hideLoading();
        // actionbarLogo, which the stats observer reads, is only assigned further down; LiveData
        // delivers values only once the fragment is started, which happens after onActivityCreated
        // returns.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the drawer indicator disabled, the toolbar shows the hamburger drawable set below
        // instead of the toggle's own icon.
        toggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.drawable.hamburger);
        toolbar.setNavigationContentDescription("hamburger");
        // The logo starts invisible; the stats observer later makes it visible when rides exist,
        // or removes it from layout when there are none.
        getActivity().findViewById(R.id.img_actionbar_logo).setVisibility(View.INVISIBLE);
        actionbarLogo=getActivity().findViewById(R.id.img_actionbar_logo);
        actionbarLogo.setBackground(getResources().getDrawable(R.drawable.ic_logotype_top_hamburger));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_triumph_ridelog, null);
        return rootView;
    }

    /**
     * True shows the image and text and removes the list from layout (GONE); false does the
     * reverse. Exactly one of the two states is visible at a time.
     */
    private void showEmptyState(boolean isNullUser) {
        if (isNullUser) {
            emptyUserText.setVisibility(View.VISIBLE);
            emptyUserImage.setVisibility(View.VISIBLE);
            stateRecycler.setVisibility(View.GONE);
        } else {
            emptyUserText.setVisibility(View.GONE);
            emptyUserImage.setVisibility(View.GONE);
            stateRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts in the empty state until the first emission arrives, and disables swipe-to-refresh so
     * the refresh listener set later cannot be triggered by a gesture.
     */
    private void bindViews() {
        // Same id as in setupTimeline, so this replaces that layout manager with an equivalent
        // vertical one.
        stateRecycler = rootView.findViewById(R.id.timeline_recycler_view);
        refreshLayout = rootView.findViewById(R.id.lay_timeline_swipeReferesh);
        emptyUserText = rootView.findViewById(R.id.tv_new_user);
        emptyUserImage = rootView.findViewById(R.id.img_null_user);
        loadingDialog = new LoadingDialog(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.showEmptyState(true);
        stateRecycler.setLayoutManager(linearLayoutManager);
        refreshLayout.setEnabled(false);
    }

    /**
     * Runs first in onActivityCreated and attaches a RideLogAdapter with a null list as a
     * placeholder until setupObservers sets the real adapter.
     */
    private void setupTimeline() {
        timelineRecycler = rootView.findViewById(R.id.timeline_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        timelineRecycler.setLayoutManager(linearLayoutManager);
        timelineAdapter = new RideLogAdapter(getContext(), null);
        timelineRecycler.setAdapter(timelineAdapter);
    }

    /**
     * rideInfo is passed to each adapter as it stands, since nothing in this class assigns it;
     * rideInfos is loaded once here from VehicleDataViewModel.
     */
    private void setupObservers() {
        VehicleDataViewModel v = new VehicleDataViewModel(mainActivity.getApplication());
        rideInfos = v.getRecords();
        statsObserver = new Observer<androidx.paging.PagedList<RideStatsEntity>>() {
            @Override
            public void onChanged(androidx.paging.PagedList<RideStatsEntity> rideStatsEntities) {
                try {
                    // A null list and a list of size 0 are treated alike: the logo is removed, any
                    // loading dialog is dismissed, and the empty state is shown.
                    if (rideStatsEntities != null && rideStatsEntities.size() > 0) {
                        actionbarLogo.setVisibility(View.VISIBLE);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (refreshLayout.isShown()) {
                            refreshLayout.setRefreshing(false);
                        }
                        showEmptyState(false);
                        // Goes to whichever adapter rideStatsAdapter currently holds, including
                        // one swapped in after a delete.
                        rideStatsAdapter.submitList(rideStatsEntities);
                    } else {
                        actionbarLogo.setVisibility(View.GONE);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        showEmptyState(true);
                    }
                } catch (Exception e) {
                    // Any exception is printed and dropped, leaving the views as they were before
                    // this emission.
                    e.printStackTrace();

                }
            }
        };
        statsListener = new RideItemListener() {
            @Override
            public void onItemClick(int position, RideStatsEntity rideStatsEntity) {
                // The ride id is passed as a string, for example id 42 becomes "42", alongside the
                // title.
                Bundle b = new Bundle();
                b.putString("ride_id", String.valueOf(rideStatsEntity.getRideID()));
                b.putString("ride_title", rideStatsEntity.getTitle());
                // Sets the shared flag before navigating to screen 15.
                BikeConstants.isConnected=true;
                navigator.openScreen(15, b);
            }

            @Override
            public void onItemLongClick(int position, RideStatsEntity rideStatsEntity) {
                // A new DialogHelper is created for each long press, and the listeners below
                // dismiss that instance.
                confirmDialog = new DialogHelper();
                confirmDialog.show(getActivity(), getString(R.string.str_confirm_ride_delete_title),
                        getString(R.string.str_confirm_ride_delete_text), new DialogHelper.DialogClickListener() {
                            @Override
                            public void onNegative(DialogInterface dialog, int which) {
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void onPositive(DialogInterface dialog, int which) {
                                // After the delete request, a fresh adapter with the same inputs
                                // replaces the old one; it starts with no items until the
                                // observer's next emission calls submitList on it.
                                rideLogViewModel.deleteRide(rideStatsEntity);
                                rideStatsAdapter = new RideLogViewAdapter(getContext(), statsListener, rideStatsDao, rideInfo, rideInfos);
                                stateRecycler.setAdapter(rideStatsAdapter);
                                confirmDialog.dismiss();
                            }
                        }, true, getString(R.string.str_ok_caps), true, getString(R.string.str_cancel_caps));

            }
        };
        // Only stops the spinner and reloads nothing; it cannot fire from a gesture because
        // bindViews disabled the layout.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshLayout.isShown()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        rideStatsAdapter = new RideLogViewAdapter(getContext(), statsListener, rideStatsDao, rideInfo, rideInfos);
        stateRecycler.setAdapter(rideStatsAdapter);
        // Both observations are tied to this fragment's lifecycle, so callbacks stop when it is
        // destroyed.
        rideLogViewModel.getRideStats().observe(this, statsObserver);
        rideLogViewModel.getRideStatus().observe(this,
                new Observer<ApiResult<RideStatsEntity>>() {
                    @Override
                    public void onChanged(ApiResult<RideStatsEntity> apiStatusResult) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (refreshLayout.isShown()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }
        );

    }

    /**
     * Does nothing if bindViews has not yet created the dialog; otherwise it makes the dialog
     * non-cancelable and calls setShowing(false) on it.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(false);
            loadingDialog.setShowing(false);
        }
    }

    /**
     * Back navigation goes to screen index 0 through the navigator.
     */
    @Override
    public void onBackPressed2() {
        navigator.showScreen(0);
    }
}
