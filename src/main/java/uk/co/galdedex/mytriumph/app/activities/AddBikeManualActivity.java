/*
 * Stores a bike from three typed fields. onCreate sets up the toolbar with an up arrow and no
 * title, and binds the inputs. The save button calls saveBike(), which trims each field and stops
 * with an error toast if any is empty. Otherwise it passes the three strings to the view model.
 * The screen closes with RESULT_OK only when the view model reports success.
 */
package uk.co.galdedex.mytriumph.app.activities;

import android.os.Bundle;
import android.view.View;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.ui.vehicle.AddRecordViewModel;

/**
 * Adds a bike by hand: make, model and year are stored through AddRecordViewModel with no VIN
 * lookup and no Bluetooth link. The garage sees the new bike through its LiveData.
 */
public class AddBikeManualActivity extends AppCompatActivity {

    private EditText makeInput;
    private EditText modelInput;
    private EditText yearInput;
    private AddRecordViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bike_manual);
        // Scoped to this activity, so the same view model survives configuration changes.
        viewModel = ViewModelProviders.of(this).get(AddRecordViewModel.class);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Never null here, because setSupportActionBar was just called with the toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        makeInput = findViewById(R.id.input_bike_make);
        modelInput = findViewById(R.id.input_bike_model);
        yearInput = findViewById(R.id.input_bike_year);
        Button saveButton = findViewById(R.id.btn_save_bike);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBike();
            }
        });
    }

    private void saveBike() {
        String make = makeInput.getText().toString().trim();
        String model = modelInput.getText().toString().trim();
        String year = yearInput.getText().toString().trim();
        // Trimming first means a field holding only spaces counts as empty. Example: " " becomes
        // "", so the toast shows and nothing is saved.
        if (make.isEmpty() || model.isEmpty() || year.isEmpty()) {
            Toast.makeText(this, getString(R.string.str_please_fill_in_all_details_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // On false the screen stays open with the inputs kept; this method shows no message for
        // that case.
        if (viewModel.saveRecord(make, model, year)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes the screen without a result, just like back.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
