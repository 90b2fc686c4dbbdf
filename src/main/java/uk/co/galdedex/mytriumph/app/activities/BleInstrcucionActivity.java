/*
 * Shows Bluetooth pairing instructions with a button that opens the system Bluetooth settings. The
 * screen closes itself once ItemCountViewModel reports a count higher than the one read at
 * creation, so onCreate must read that baseline before observeState subscribes. If the launching
 * intent carried "invoke_from_screen" equal to SETTINGS_SCREEN, the screen ends with RESULT_OK and
 * an intent naming MaximusMainActivity; otherwise it simply finishes.
 */
package uk.co.galdedex.mytriumph.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import app.meldania.com.mpuiframework.views.MpButton;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.ui.vehicle.ItemCountViewModel;

public class BleInstrcucionActivity extends AppCompatActivity {


    private ItemCountViewModel viewModel;
    private int stateThreshold = 0;

    private MpButton settingsButton;
    /**
     * Starts empty, but getStringExtra returns null when the extra is absent, which is why the
     * observer checks for null.
     */
    private String invokeFromScreen = "";


    private void finishScreen() {
        finish();
    }

    /**
     * The intent only carries the result back through setResult; the main activity is not started
     * here.
     */
    private void openMainAndFinish() {
        Intent mainActivity =
                new Intent(this, MaximusMainActivity.class);
        setResult(Activity.RESULT_OK, mainActivity);
        finish();
    }

    private void observeState() {

        // Leave the screen once the count rises above the value seen at start
        viewModel.getCountLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Strictly greater: with a baseline of 2, an emission of 2 keeps the screen open
                // and 3 closes it.
                if (integer > stateThreshold) {
                    if(invokeFromScreen != null && invokeFromScreen.equalsIgnoreCase("SETTINGS_SCREEN")){
                        openMainAndFinish();
                    }else {
                        finishScreen();
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_pairing_instructions);

        settingsButton = findViewById(R.id.btn_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back_arrow_white));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Intent intent = getIntent();
        if (intent != null) {
            invokeFromScreen = intent.getStringExtra("invoke_from_screen");
        }

        // A new view model is built on every onCreate rather than taken from a provider, so the
        // baseline is read again after each recreation.
        viewModel = new ItemCountViewModel(getApplication());

        stateThreshold = viewModel.getCount();

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBluetoothSettings(BleInstrcucionActivity.this);
            }
        });

        observeState();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishScreen();
        }

        return super.onOptionsItemSelected(item);
    }

    public void openBluetoothSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        // NEW_TASK lets the call work from any Context, not only from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
