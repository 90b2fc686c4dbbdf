/*
 * Builds the alert screen from its intent. It parses the "data" extra as JSON to fill the title
 * and message views, and the OK button closes the activity.
 */
package uk.co.galdedex.mytriumph.app.fragments.theft_alert;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;

/**
 * Shows a bike-theft push that the rider chose to check: its title and message come in the "data"
 * extra, the notification's JSON payload.
 */
public class TheftAlert extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theft_alert);
        TextView titleText = findViewById(R.id.tv_theft_alert_title);
        TextView messageText = findViewById(R.id.tv_theft_alert_message);
        String data = getIntent().getStringExtra("data");
        // Without the extra, both views keep the texts from the layout.
        if (data != null) {
            try {
                JSONObject json = new JSONObject(data);
                // A payload with no "title" key shows the generic theft-alert caption, and one
                // with no "message" key leaves the message empty.
                titleText.setText(json.optString("title", getString(R.string.str_theft_alert_caps)));
                messageText.setText(json.optString("message", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Button okButton = findViewById(R.id.btn_theft_alert_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
