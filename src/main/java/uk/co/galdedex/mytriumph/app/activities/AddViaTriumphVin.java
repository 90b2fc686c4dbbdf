/*
 * Lets the user enter a 17-character VIN and look it up through VinLookupViewModel. onCreate sets
 * up the toolbar, then bindViews captures the views and sets the idle state, then setListeners
 * wires the text watcher, the field tap, the background touch and the search button. A search runs
 * VinSearchTask: onPreExecute switches the screen into a loading state, and doInBackground waits
 * three seconds and then calls saveVehicle. onPostExecute then either returns RESULT_OK to the
 * caller or shows a no-bike-found state, which a later tap on the field clears.
 */
package uk.co.galdedex.mytriumph.app.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import app.meldania.com.mpuiframework.views.MpButton;
import app.meldania.com.mpuiframework.views.MpEditTextView;
import app.meldania.com.mpuiframework.views.MpTextView;

import com.bumptech.glide.Glide;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.ui.vehicle.VinLookupViewModel;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.Logger;

public class AddViaTriumphVin extends AppCompatActivity {
    Toolbar toolbar;

    private MpEditTextView vinInput;
    private MpButton findButton;
    private MpTextView statusLabel, addBikeLabel;
    private ImageView loadingImage;

    private ConstraintLayout rootLayout;

    /**
     * Obtained from ViewModelProviders in onCreate, so it outlives configuration changes of this
     * activity; VinSearchTask calls it from its background thread.
     */
    private VinLookupViewModel viewModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_via_vin);
        viewModel = ViewModelProviders.of(this).get(VinLookupViewModel.class);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow_white);
        // Order matters: setListeners dereferences the fields that bindViews assigns, so swapping
        // the two calls would throw a NullPointerException.
        bindViews();
        setListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow hides the keyboard before finishing; the call still falls through to the
        // superclass and returns its result.
        if (item.getItemId() == android.R.id.home) {
            AppUtils.hideKeyboard(AddViaTriumphVin.this);
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void bindViews() {
        vinInput = findViewById(R.id.ev_add_bike_via_vin);
        findButton = findViewById(R.id.btn_find_my_bike);

        statusLabel = findViewById(R.id.lbl_vin_search_status);
        loadingImage = findViewById(R.id.iv_loading_animation);
        addBikeLabel = findViewById(R.id.lbl_add_bike);

        rootLayout = findViewById(R.id.constraintLayout);

        // Idle state: the headline shows the add-a-bike text and the loading animation stays
        // hidden until a search starts.
        addBikeLabel.setText(this.getResources().getString(R.string.str_add_a_bike_caps));
        addBikeLabel.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(View.GONE);

        vinInput.setAllCaps(true);
    }

    private void setListeners() {
        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vinCode = vinInput.getText().toString().trim();
                searchVin(vinCode);
            }
        });

        vinInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets only after a failed search, when the headline no longer reads the
                // add-a-bike text. The reset restores that text and hides the status line and the
                // loader, but leaves the button's enabled state to the text watcher.
                if (!getString(R.string.str_add_a_bike_caps).equalsIgnoreCase(addBikeLabel.getText().toString())) {
                    Logger.logInfo("AddViaTriumphVin", addBikeLabel.getText().toString());
                    addBikeLabel.setText(getResources().getString(R.string.str_add_a_bike_caps));
                    statusLabel.setVisibility(View.GONE);
                    loadingImage.setVisibility(View.GONE);
                }
            }
        });

        vinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on each edit, so the button tracks the current length: 16 characters leave it
            // disabled, the 17th enables it and an 18th disables it again. After a failed search
            // this is the only place that re-enables it.
            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                // A VIN is 17 characters long
                if (s != null && s.toString().length() == 17) {
                    findButton.setEnabled(true);
                } else {
                    findButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Touching the background hides the keyboard; returning false leaves the event unconsumed.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(AddViaTriumphVin.this);
                return false;
            }
        });

    }

    /**
     * A new task is created for each search because an AsyncTask instance can be executed only
     * once.
     */
    private void searchVin(String vinNum) {
        AppUtils.hideKeyboard(this);
        VinSearchTask searchTask = new VinSearchTask(vinNum);
        searchTask.execute();
    }

    /**
     * Inner, non-static task so it can reach the activity's views and view model; onPreExecute and
     * onPostExecute run on the UI thread, doInBackground does not.
     */
    public class VinSearchTask extends AsyncTask<Void, Void, Boolean> {

        String vin = null;

        public VinSearchTask(String vinNum) {
            super();
            vin = vinNum;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Starts false so that a null or empty VIN reaches the failure branch without calling
            // the view model.
            Boolean vinLookupResult = false;

            try {
                // A fixed three-second wait keeps the loading animation visible for at least that
                // long; an interrupt only prints the stack trace, and the lookup still runs.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (vin != null && !vin.isEmpty()) {
                vinLookupResult = viewModel.saveVehicle(vin);
            }

            return vinLookupResult;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Disabling the button stops a second search from starting while this one runs.
            findButton.setEnabled(false);
            findButton.setText(R.string.str_working_caps);

            addBikeLabel.setVisibility(View.GONE);

            Glide.with(AddViaTriumphVin.this)
                    .load(R.drawable.gif_loading_with_shadow)
                    .into(loadingImage);


            loadingImage.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Boolean vinLookupResult) {
            super.onPostExecute(vinLookupResult);

            // Success gives the caller RESULT_OK with a boolean extra under "vin_search_result"
            // and closes the screen.
            if (vinLookupResult) {
                Intent intent = new Intent();
                intent.putExtra("vin_search_result", vinLookupResult);

                setResult(RESULT_OK, intent);
                finish();
            } else {
                findButton.setEnabled(false);

                findButton.setText(R.string.str_find_my_bike_caps);

                // getDimension already returns pixels, hence COMPLEX_UNIT_PX for the enlarged
                // no-bike-found headline.
                addBikeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.no_bike_found_text_size));
                addBikeLabel.setText(getResources().getString(R.string.str_no_bike_found_caps));

                statusLabel.setText(R.string.str_invalid_vin_caps);
                statusLabel.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);
                addBikeLabel.setVisibility(View.VISIBLE);
            }
        }
    }
}
