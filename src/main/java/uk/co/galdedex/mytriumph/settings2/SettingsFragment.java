/*
 * Runs the settings screen inside MaximusMainActivity. onCreateView inflates the layout.
 * onActivityCreated then sets up the toolbar, caches the views, fills them from the stored
 * settings entity and attaches the listeners. Switch changes and unit choices write into that one
 * shared entity and save it through ProfileViewModel; some also push the value to JourneyManager,
 * BikeConstants or the manager returned by JourneyManager.getSettings. Unit choices come back
 * through onChoiceSelected from ChoiceDialog, or through the list in showUnitPicker. Logout clears
 * preferences and databases, then restarts the process through an alarm.
 */
package uk.co.galdedex.mytriumph.settings2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.room.RoomDatabase;

import app.meldania.com.mpuiframework.views.MpTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.BleInstrcucionActivity;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.activities.SplashScreenActivity;
import uk.co.galdedex.mytriumph.app.activities.TnCActivity;
import uk.co.galdedex.mytriumph.app.adapters.ChoiceDialog;
import uk.co.galdedex.mytriumph.app.adapters.SingleChoiceAdapter;
import uk.co.galdedex.mytriumph.app.adapters.SingleChoiceAdapter.OnChoiceSelectedListener;
import uk.co.galdedex.mytriumph.app.adapters.UnitAdapter;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.ui.settings.ProfileViewModel;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.core.managers.FirstLaunchPrefs;
import uk.co.galdedex.mytriumph.core.managers.WelcomePrefs;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.core.data.device.BluetoothConnectionState;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

/**
 * Acts as its own OnChoiceSelectedListener, so every ChoiceDialog result lands in
 * onChoiceSelected. Clicks are handled by anonymous listeners attached to each view, not by this
 * class's onClick.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener, SingleChoiceAdapter.OnChoiceSelectedListener {
    private MpTextView versionNumberText;
    private Switch switchSimulationMode;
    private RelativeLayout simulationModeLayout;
    private Switch avoidTollRoadsSwitch;
    private Switch avoidFerriesSwitch;
    private Switch avoidMotorwaysSwitch;
    private Switch muteSwitch;
    private Switch show_sattelite_switch;
    private RelativeLayout distanceUnitLayout;
    private MpTextView distanceUnitText;
    private RelativeLayout fuelEconomyLayout;
    private MpTextView fuelUnitText;
    private MpTextView tyrePressureUnitText;
    private Button logoutButton;
    private MpTextView versionText,termsText,privacyPolicyText;
    private RelativeLayout bluetoothInstructionLayout;
    private ImageView connectionStatusImage;
    private ProfileViewModel settingsViewModel;
    /**
     * Loaded once in loadSettings and then changed in place by each save method before being
     * passed back to saveProfile. Every save method does nothing while this is null.
     */
    private SettingsEntity settings = null;
    /**
     * Set from the default locale in onActivityCreated. The terms and privacy handlers read it
     * when clicked, not when they are attached.
     */
    private String languageCode = "";
    private View rootView;
    /**
     * Holds this fragment. It is set in onActivityCreated before setupClickListeners, so the
     * ChoiceDialogs built in those handlers report back to onChoiceSelected.
     */
    private OnChoiceSelectedListener unitSelectionListener;

    /**
     * Required by View.OnClickListener but has no body. No view in this class is given the
     * fragment itself as its click listener.
     */
    public void onClick(View v) {
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);


        if (context instanceof SettingsHost) {
            SettingsHost settingsHost = (SettingsHost) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself. The view is
        // kept in rootView so bindViews and setupClickListeners can look up its children later.
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be assigned before setupClickListeners runs, because the dialogs built in those
        // handlers are given this listener.
        unitSelectionListener = this;
        // Casts the host directly, so a host of any other type throws ClassCastException here.
        activity = ((MaximusMainActivity) getActivity());
        navigator = activity.getFragmentNavigator();
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        // The toggle is used only to turn off its own indicator, so the toolbar then shows the
        // fixed hamburger icon set below.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.drawable.hamburger);
        toolbar.setNavigationContentDescription("hamburger");
        // bindViews ends by calling loadSettings, so every switch holds its stored value before
        // setupClickListeners attaches listeners. Doing it the other way round would make
        // setChecked fire the save methods while loading.
        bindViews();
        setupClickListeners();
        languageCode = Locale.getDefault().getLanguage();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 matches the Bluetooth instruction activity started in
        // setupClickListeners. Only a RESULT_OK return moves the navigator to destination 52.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            activity.getFragmentNavigator().navigateTo(52);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both are refreshed on each resume, so coming back from the instruction screen or the
        // system Bluetooth settings redraws the status icon.
        showVersion();
        updateBluetoothStatusIcon();
    }

    @Override
    public void onUpdate(Object observable) {
        // View changes must run on the main thread. runOnUiThread posts the update there, and runs
        // it at once when already called on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateBluetoothStatusIcon();
            }
        });
    }

    /**
     * Writes a fixed version string and makes the view visible. versionText and versionNumberText
     * resolve to the same view id, so this and loadSettings fill one view.
     */
    private void showVersion() {
        String versionNumber = "1.1.2";
        versionText.setText(versionNumber);
        versionText.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the stored session and both preference stores, deletes the maximusDB database file,
     * and empties and closes the Room database. restartApp comes last because it ends the process,
     * so nothing after it would run.
     */
    private void logout() {
        SecurePrefs.getInstance().disconnect();
        FirstLaunchPrefs.getInstance(getActivity()).clear();
        WelcomePrefs.getInstance(getActivity()).clear();
        if(getActivity() != null) {
            getActivity().deleteDatabase("maximusDB");
        }
        // clearAllTables empties every Room table. Closing the instance afterwards releases it
        // before the process exits.
        RoomDatabase meldaNiaRoomDataBase = MeldaNiaRoomDataBase.getInstance(getActivity());
        meldaNiaRoomDataBase.clearAllTables();
        meldaNiaRoomDataBase.close();
        restartApp();
    }

    // Schedules the splash screen shortly ahead and kills the process so the app starts again.
    private void restartApp(){
        // A fixed request code combined with FLAG_CANCEL_CURRENT means a repeated logout replaces
        // any pending restart intent rather than adding a second one.
        final int PENDING_INTENT_REQUEST_CODE = 123456;
        Intent intent = new Intent(getActivity(),SplashScreenActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), PENDING_INTENT_REQUEST_CODE, intent,PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager mgr = (AlarmManager) getActivity().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // An RTC alarm does not wake the device. It fires 100 ms from now and launches
        // SplashScreenActivity in a new process.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
        System.exit(0);
    }


    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        navigator.navigateTo(0);
    }

    /**
     * Needs the views cached by bindViews. Each toggle listener attached here saves every later
     * change through the matching save method.
     */
    private void setupClickListeners() {

        termsText.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // The link is chosen by locale language. TnCActivity
                                             // receives it together with a URLType tag that tells
                                             // the terms page from the privacy page.
                                             String url = AppUtils.getTermsLink(languageCode, getActivity());
                                             Intent termsIntent = new Intent(getActivity(), TnCActivity.class);
                                             termsIntent.putExtra("URL", url);
                                             termsIntent.putExtra("URLType", "TermsOfService");

                                             startActivity(termsIntent);
                                         }
                                     }
        );
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     String url = AppUtils.getPrivacyLink(languageCode, getActivity());
                                                     Intent privacyLinkIntent = new Intent(getActivity(), TnCActivity.class);
                                                     privacyLinkIntent.putExtra("URL", url);
                                                     privacyLinkIntent.putExtra("URLType", "PrivacyPolicy");
                                                     startActivity(privacyLinkIntent);
                                                 }
                                             }
        );

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
        // This view is looked up here rather than in bindViews. Tapping it opens navigator
        // destination 34.
        rootView.findViewById(R.id.txt_theft_alert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.navigateTo(34);
            }
        });
        bluetoothInstructionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bleIntent = new Intent(activity, BleInstrcucionActivity.class);
                bleIntent.setAction("SHOW_BT_INSTRUCTION");
                bleIntent.putExtra("invoke_from_screen", "SETTINGS_SCREEN");
                // Started for result with code 4 so onActivityResult can react when the screen
                // finishes.
                startActivityForResult(bleIntent, 4);
            }
        });

        // The text and its row (below) open the same two-entry dialog. The clicked view is handed
        // to ChoiceDialog so onChoiceSelected can tell which one fired. Miles is index 0 and
        // kilometres index 1, the order onChoiceSelected relies on when it adds one.
        distanceUnitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> va = new ArrayList();
                va.add(getString(R.string.str_distance_unit_miles));
                va.add(getString(R.string.str_distance_unit_kilometer));
                ChoiceDialog listUnitDialog = new ChoiceDialog(v,getContext(),getActivity(),va,unitSelectionListener);
                // The current label is passed as the value to show as selected, with the distance
                // title.
                listUnitDialog.showChoiceDialog(distanceUnitText.getText().toString(),getString(R.string.str_distance_action_sheet));
            }
        });

        distanceUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> va = new ArrayList();
                va.add(getString(R.string.str_distance_unit_miles));
                va.add(getString(R.string.str_distance_unit_kilometer));
                ChoiceDialog listUnitDialog = new ChoiceDialog(v,getContext(),getActivity(),va,unitSelectionListener);
                listUnitDialog.showChoiceDialog(distanceUnitText.getText().toString(),getString(R.string.str_distance_action_sheet));

            }
        });

        // Lists the four fuel labels in the order saveFuelEconomyLabel maps to codes 1 to 4. The
        // same list is built for the row below, and the chosen label, not its index, is what gets
        // saved.
        fuelUnitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> va = new ArrayList<>();
                va.add(getString(R.string.str_fuel_consumption_mpg_uk_caps));
                va.add(getString(R.string.str_fuel_consumption_mpg_us_caps));
                va.add(getString(R.string.str_fuel_consumption_ltr_per_km));
                va.add(getString(R.string.str_fuel_consumption_km_per_ltr));
                ChoiceDialog li = new ChoiceDialog(v,getContext(),getActivity(),va,unitSelectionListener);
                li.showChoiceDialog(fuelUnitText.getText().toString(),getString(R.string.str_fuel_economy_action_sheet));
            }
        });
        fuelEconomyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> va = new ArrayList<>();
                va.add(getString(R.string.str_fuel_consumption_mpg_uk_caps));
                va.add(getString(R.string.str_fuel_consumption_mpg_us_caps));
                va.add(getString(R.string.str_fuel_consumption_ltr_per_km));
                va.add(getString(R.string.str_fuel_consumption_km_per_ltr));
                ChoiceDialog li = new ChoiceDialog(v,getContext(),getActivity(),va,unitSelectionListener);
                li.showChoiceDialog(fuelUnitText.getText().toString(),getString(R.string.str_fuel_economy_action_sheet));
            }
        });

        // Uses showUnitPicker rather than ChoiceDialog. The tyre text is set to GONE in bindViews,
        // so it receives no taps while hidden.
        tyrePressureUnitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList va = new ArrayList();
                va.add("Psi");
                va.add("kPa");
                showUnitPicker(va, v);
            }
        });

        switchSimulationMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Writes the static navigation flag in JourneyManager directly. bindViews seeded
                // the switch from the same flag before this listener existed.
                JourneyManager.setNavigationEnabled(isChecked);
            }
        });
        switchSimulationMode.setVisibility(View.VISIBLE);
        // The switch itself is made visible while the lay_simulation_mode layout is set to GONE.
        simulationModeLayout.setVisibility(View.GONE);

        // These look up the same three views bindViews already cached. findViewById returns the
        // same view objects, so their checked state from loadSettings is kept.
        avoidTollRoadsSwitch = rootView.findViewById(R.id.sw_avoid_toll);

        avoidFerriesSwitch = rootView.findViewById(R.id.sw_avoid_ferry);

        avoidMotorwaysSwitch = rootView.findViewById(R.id.sw_avoid_highway);


        // Each route toggle writes one flag of the shared settings entity and then saves the whole
        // entity.
        avoidTollRoadsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveAvoidToll(isChecked);
            }
        });

        avoidFerriesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveAvoidFerry(isChecked);
            }
        });

        avoidMotorwaysSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveAvoidHighway(isChecked);
            }
        });


        // Mute does more than save: saveMuteSetting also switches JourneyManager audio and sends
        // the value on.
        muteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveMuteSetting(isChecked);
            }
        });

        show_sattelite_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveSatelliteView(isChecked);
            }
        });

    }

    /**
     * Besides the saved flag, on sets BikeConstants' current index to 1 and off sets it to 0. The
     * same boolean is copied into BikeConstants.enableAlerts.
     */
    private void saveSatelliteView(boolean isChecked) {
        if (settings != null) {
            settings.setSatelliteView(isChecked);
            settingsViewModel.saveProfile(settings);
            if (isChecked) {
                BikeConstants.setCurrentIndex(1);

            } else {
                BikeConstants.setCurrentIndex(0);

            }
            BikeConstants.enableAlerts = isChecked;
        }
    }

    /**
     * The cancel handler is empty, so cancelling only closes the dialog. Only Confirm reaches
     * logout, which ends and restarts the app.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getResources().getString(R.string.str_logout_pop_up_title));
        builder.setMessage(getResources().getString(R.string.str_logout_pop_up_text));
        builder.setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                logout();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Saves first, then turns JourneyManager audio off or on, then sends the value out through
     * applyMuteSetting. Does nothing while settings is null.
     */
    private void saveMuteSetting(boolean isChecked) {
        if (settings != null) {
            settings.setMute(isChecked);
            settingsViewModel.saveProfile(settings);
            if (isChecked) {
                JourneyManager.getInstance(getActivity()).turnAudioOff();
            } else {
                JourneyManager.getInstance(getActivity()).turnAudioOn();
            }
            applyMuteSetting(isChecked);
        }
    }

    private void saveAvoidHighway(boolean avoidHighways) {
        if (settings != null) {
            settings.setAvoidMotorways(avoidHighways);
            settingsViewModel.saveProfile(settings);
        }
    }

    /**
     * Codes 1 to 4 match the cases in loadSettings. The callers in this class pass codes produced
     * by saveFuelEconomyLabel.
     */
    private void saveFuelEconomy(int fuelEconomy) {
        if (settings != null) {
            settings.setFuelConsumptionUnit(fuelEconomy);
            settingsViewModel.saveProfile(settings);
        }
    }

    /**
     * Picks one of four icons. A switched-off adapter gives the exclamation icon and no stored
     * state gives the cross. A connected state gives the tick, while connecting and any other
     * state both give the hourglass.
     */
    private void updateBluetoothStatusIcon() {
        // The radio is checked first, so a disabled adapter shows the exclamation icon whatever
        // connection state SecurePrefs holds.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            connectionStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_bt_exclamation));
        } else {
            BluetoothConnectionState connectionState = SecurePrefs.getInstance().getConnectionState();
            if (connectionState != null) {
                if (connectionState.isConnected()) {
                    connectionStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick));
                } else if (connectionState.isConnecting()) {
                    connectionStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_hourglass));
                } else {
                    connectionStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_hourglass));
                }

            } else {
                connectionStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross));

            }
        }
    }

    private void saveAvoidFerry(boolean avoidFerry) {
        if (settings != null) {
            settings.setAvoidFerries(avoidFerry);
            settingsViewModel.saveProfile(settings);
        }
    }

    private void saveAvoidToll(boolean avoidToll) {
        if (settings != null) {
            settings.setAvoidTollRoads(avoidToll);
            settingsViewModel.saveProfile(settings);
        }
    }

    // Stored units: 1 shows kilometres, 2 shows miles.
    private void saveDistanceUnit(int index) {
        // index is 1-based, as passed on by applyDistanceUnit. Picking kilometres in ChoiceDialog
        // gives index 1, onChoiceSelected adds one to make 2, and 2 stores units 1. Any value
        // other than 1 stores 1.
        if (settings != null) {
            if (index == 1) {
                settings.setUnits(2);
            } else {
                settings.setUnits(1);
            }
            settingsViewModel.saveProfile(settings);
        }
    }

    /**
     * Needs rootView from onCreateView. Ends with loadSettings so stored values reach the views
     * before any listener is attached.
     */
    private void bindViews() {
        // Looked up but not used further.
        ImageView nextImage = rootView.findViewById(R.id.img_next);
        versionText = rootView.findViewById(R.id.txt_app_version_number);
        switchSimulationMode = rootView.findViewById(R.id.sw_simulation);
        // Set before any listener exists, so seeding the switch does not call
        // setNavigationEnabled.
        switchSimulationMode.setChecked(JourneyManager.isNavigationEnabled());
        connectionStatusImage = rootView.findViewById(R.id.img_connection_status_check);
        avoidTollRoadsSwitch = rootView.findViewById(R.id.sw_avoid_toll);
        avoidFerriesSwitch = rootView.findViewById(R.id.sw_avoid_ferry);
        avoidMotorwaysSwitch = rootView.findViewById(R.id.sw_avoid_highway);
        muteSwitch = rootView.findViewById(R.id.sw_mute);
        show_sattelite_switch =  rootView.findViewById(R.id.sw_show_satellite);
        simulationModeLayout = rootView.findViewById(R.id.lay_simulation_mode);
        logoutButton = rootView.findViewById(R.id.btn_logout);
        // Same view id as versionText, so both fields refer to one view.
        versionNumberText = rootView.findViewById(R.id.txt_app_version_number);
        distanceUnitText = rootView.findViewById(R.id.txt_distance_unit);
        distanceUnitText.setClickable(true);
        distanceUnitLayout = rootView.findViewById(R.id.lyt_unit);

        fuelUnitText = rootView.findViewById(R.id.txt_fuel_unit);
        fuelUnitText.setClickable(true);
        fuelEconomyLayout = rootView.findViewById(R.id.lyt_fuel_economy);

        tyrePressureUnitText = rootView.findViewById(R.id.txt_tyre_pressure_unit);
        tyrePressureUnitText.setClickable(true);
        tyrePressureUnitText.setVisibility(View.GONE);
        bluetoothInstructionLayout = rootView.findViewById(R.id.lyt_bt_instruction);
        termsText = rootView.findViewById(R.id.txt_tnc);
        privacyPolicyText = rootView.findViewById(R.id.txt_privacy_policy);

        loadSettings();
    }

    private void loadSettings() {
        // The ViewModel is scoped to this fragment. getProfile is read once and its entity is kept
        // in settings for every later save.
        settingsViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        settings = settingsViewModel.getProfile();

        String versionName = "1.1.2";

        versionNumberText.setText(versionName);

        // Codes 1 to 4 choose a label. Any other code leaves the layout's text unchanged.
        switch (settings.getFuelConsumptionUnit()) {
            case 1:
                fuelUnitText.setText(getString(R.string.str_fuel_consumption_mpg_uk_caps));
                break;
            case 2:
                fuelUnitText.setText(getString(R.string.str_fuel_consumption_mpg_us_caps));
                break;
            case 3:
                fuelUnitText.setText(getString(R.string.str_fuel_consumption_ltr_per_km));
                break;
            case 4:
                fuelUnitText.setText(getString(R.string.str_fuel_consumption_km_per_ltr));
                break;
        }

        // Units code 1 shows kilometres. Any other code, or a null settings, shows miles.
        String s = settings != null && settings.getUnits() == 1 ? getString(R.string.str_distance_unit_kilometer) : getString(R.string.str_distance_unit_miles);
        distanceUnitText.setText(s);


        // These setChecked calls run before setupClickListeners, so they do not trigger the save
        // methods.
        avoidTollRoadsSwitch.setChecked(settings.isAvoidTollRoads());
        avoidFerriesSwitch.setChecked(settings.isAvoidFerries());
        avoidMotorwaysSwitch.setChecked(settings.isAvoidMotorways());
        muteSwitch.setChecked(settings.isMute());
        show_sattelite_switch.setChecked(settings.isSatelliteView());
    }

    /**
     * Passes the value straight on; callers already give a 1-based index.
     */
    private void applyDistanceUnit(int which) {
        saveDistanceUnit(which);
    }

    private void applyMuteSetting(boolean isChecked) {
        // Gets JourneyManager through the activity's static instance rather than this fragment's
        // context. The manager from getSettings receives 1 for mute and 0 for unmute.
        SinkManager manager = JourneyManager.getInstance(MaximusMainActivity.instance).getSettings();
        if (isChecked) {
            manager.sendMute(1);
        } else {
            manager.sendMute(0);
        }
    }

    /**
     * Maps a label back to a code by case-insensitive comparison with the same strings the dialogs
     * list, and a label that matches none falls back to 1. Example: the US MPG label saves 2.
     */
    private void saveFuelEconomyLabel(String unitLabel) {
        if (unitLabel.equalsIgnoreCase(getString(R.string.str_fuel_consumption_mpg_uk_caps))) {
            saveFuelEconomy(1);
        } else if (unitLabel.equalsIgnoreCase(getString(R.string.str_fuel_consumption_mpg_us_caps))) {
            saveFuelEconomy(2);
        } else if (unitLabel.equalsIgnoreCase(getString(R.string.str_fuel_consumption_ltr_per_km))) {
            saveFuelEconomy(3);
        } else if (unitLabel.equalsIgnoreCase(getString(R.string.str_fuel_consumption_km_per_ltr))) {
            saveFuelEconomy(4);
        } else {
            saveFuelEconomy(1);
        }
    }

    /**
     * Builds a list dialog from units and applies a tap according to which view opened it. For the
     * distance and fuel views a tap on position 0 only closes the dialog, while the tyre view
     * accepts any position. Only the tyre handler calls it in this class.
     */
    private void showUnitPicker(final ArrayList<String> units, final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_unit_picker, null);
        builder.setView(dialogView);

        builder.setTitle("Select your preferred unit of fuel economy");
        ListView listview = dialogView.findViewById(R.id.list_unit_picker);
        // The dialog is created before the item listener is attached so the listener can capture
        // it and dismiss it.
        final Dialog dialog = builder.create();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
                if (v == distanceUnitLayout && position > 0) {
                    String unit = units.get(position);
                    distanceUnitText.setText(unit);
                    applyDistanceUnit(position);
                }

                if (v == distanceUnitText && position > 0) {
                    String unit = units.get(position);
                    distanceUnitText.setText(unit);
                    applyDistanceUnit(position);
                }
                if (v == fuelEconomyLayout && position > 0) {
                    String unit = units.get(position);
                    fuelUnitText.setText(unit);
                    saveFuelEconomyLabel(unit);
                }

                if (v == fuelUnitText && position > 0) {
                    String unit = units.get(position);
                    fuelUnitText.setText(unit);
                    saveFuelEconomyLabel(unit);
                }
                if (v == tyrePressureUnitText) {
                    String unit = units.get(position);
                    tyrePressureUnitText.setText(unit);
                }
                // Dismissed after every tap, whether or not a value was applied.
                dialog.dismiss();
            }
        });
        listview.setAdapter(new UnitAdapter(activity, android.R.layout.simple_list_item_1, units));
        dialog.show();
    }

    @Override
    public void onChoiceSelected(View view, List choices, String label, int index) {
        if (view == distanceUnitLayout) {
            distanceUnitText.setText(label);
            applyDistanceUnit(index+1);
        }

        if (view == distanceUnitText) {
            distanceUnitText.setText(label);
            applyDistanceUnit(index+1);
        }
        if (view == fuelEconomyLayout) {
            fuelUnitText.setText(label);
            saveFuelEconomyLabel(label);
        }

        if (view == fuelUnitText) {
            fuelUnitText.setText(label);
            saveFuelEconomyLabel(label);
        }
        // A tyre choice only changes the shown label; nothing is stored.
        if (view == tyrePressureUnitText) {
            tyrePressureUnitText.setText(label);
        }
    }

    /**
     * Has no methods. onAttach only checks whether the host context implements it.
     */
    public interface SettingsHost {
    }
}
