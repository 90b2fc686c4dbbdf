/*
 * Shows the model names passed in the "contents" extra in a list titled BIKE_MODEL. When a row is
 * tapped, it returns RESULT_OK with that name under "model" and the "type" extra under "company".
 * ModelAdapter works on its own copy of the names, in the same order as the list the click handler
 * reads, so a row position maps to the same name in both.
 */
package uk.co.galdedex.mytriumph.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeEntity;
import uk.co.galdedex.mytriumph.profile.api.BikerProfileManager;

public class BikeModelActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener {


    private List<String> modelNames;
    private String modelLabel;
    private String type;

    private TextView titleView;
    private ListView listView;

    private ModelAdapter adapter;

    private void saveBikeModel(String modelName) {
        BikeEntity entity = new BikeEntity();
        entity.setType(this.type);
        entity.setModel(modelName);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(uk.co.galdedex.mytriumph.R.layout.bike_list_fragment);

        Intent incomingIntent  = getIntent();
        this.modelNames = incomingIntent.getStringArrayListExtra("contents");
        this.modelLabel = "bike_model";
        // Upper-casing the fixed key gives the title "BIKE_MODEL".
        this.modelLabel = this.modelLabel.toUpperCase();
        this.type = incomingIntent.getStringExtra("type");

        this.listView = findViewById(uk.co.galdedex.mytriumph.R.id.content_list);
        this.titleView = findViewById(uk.co.galdedex.mytriumph.R.id.txtBikeListTitle);
        this.titleView.setText(this.modelLabel);

        // The "contents" extra is required: ModelAdapter copies the list with addAll, which throws
        // a NullPointerException when the extra is absent and the list is null.
        this.adapter = new ModelAdapter(this.modelNames);
        BikerProfileManager bikerProfileManager = new BikerProfileManager(this, getApplicationContext());

        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position comes from the ListView and indexes modelNames directly; this works because
            // the adapter holds the same names in the same order.
            String selectedModel = modelNames.get(position);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("model", selectedModel);
            resultIntent.putExtra("company", this.type);

            saveBikeModel(selectedModel);

            setResult(Activity.RESULT_OK, resultIntent);
            finish();
    }

    private class ModelAdapter extends BaseAdapter {

        /**
         * A separate list filled in the constructor, so later changes to the caller's list do not
         * change the rows.
         */
        private List<String> items = new ArrayList<String>();

        private LayoutInflater inflater;

        public ModelAdapter(List<String> items) {

            this.items.addAll(items);
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {

            return items.size();
        }

        @Override
        public int getItemViewType(int position) {

            return super.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated for every position; convertView is overwritten rather than
            // reused.
            convertView = inflater.inflate(uk.co.galdedex.mytriumph.R.layout.bike_list_row,
                    null);

            TextView nameText = convertView.findViewById(uk.co.galdedex
                    .mytriumph.R.id.bikeName);

            nameText.setText(items.get(position));

            return convertView;
        }

        @Override
        public int getViewTypeCount() {

            return super.getViewTypeCount();
        }

        /**
         * getItem and getItemId return null and 0 for every position; this activity's code never
         * reads them, because the click handler uses modelNames.
         */
        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }
    }

}
