/*
 * Shows a list of names passed in the launching intent under "contents", titled by the upper-cased
 * "screen_title" extra, and hands the user's choice back to the caller with result code 7. A tap
 * returns at once when the intent's "type" extra is 2 (the name goes back as "model") or when the
 * name is "Others" (it goes back as "company"). Any other name is treated as a maker: its models
 * are taken from the catalog loaded in onCreate, sorted, and passed to BikeModelActivity under
 * request code 6. When that activity answers OK, onActivityResult forwards its "company" and
 * "model" extras with result code 7.
 */
package uk.co.galdedex.mytriumph.app.fragments.my_profile;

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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.BikeModelActivity;
import uk.co.galdedex.mytriumph.profile.api.BikerProfileManager;

public class BikeListActivity extends AppCompatActivity
        implements  AdapterView.OnItemClickListener {

    /** list to hold various content. */
    private ListView listView;
    /**
     * Name of the last tapped row, set in onItemClick before openBikeModels reads it.
     */
    private String selectedType;
    /** adapter for the list. */
    private BikeNameAdapter adapter;

    /** list of bike names. */
    private ArrayList<String> bikeNames;

    private String title;

    /** screen's title. */
    private TextView titleView;

    /**
     * Created and loaded in onCreate; openBikeModels reads its model map, keyed by maker name.
     */
    private BikerProfileManager bikeCatalog = null;
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6 is the request code given to startActivityForResult in openBikeModels, so only answers
        // from BikeModelActivity are handled; a cancelled answer leaves this list open.
        if (requestCode == 6 && resultCode == RESULT_OK){
            String company = data.getStringExtra("company");

            String model = data.getStringExtra("model");

            // The received intent itself becomes this activity's result, so any other extras it
            // carries are passed on as well.
            data.putExtra("company", company);
            data.putExtra("model", model);
            setResult(7, data);

            // Closing here means the caller gets result code 7 straight after the model screen
            // returns.
            finish();



        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }



    /**
     * Keeps its own copy of the names, so later changes to the list passed in don't change the
     * rows.
     */
    private class BikeNameAdapter extends BaseAdapter {

        private List<String> models = new ArrayList<String>();

        private LayoutInflater inflater;

        public BikeNameAdapter(List<String> models) {
            this.models.addAll(models);
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View v = inflater.inflate(R.layout.bike_list_row, null);

            ((TextView) v.findViewById(R.id.bikeName)).setText(models.get(position));

            return v;
        }

        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount();
        }
    }

    /**
     * Names other than "Others" (compared ignoring case) are handled only when non-empty and when
     * the catalog map is non-empty; with a null or empty map nothing happens and the list stays
     * open. A maker with no entry in the map still opens BikeModelActivity, with a null "contents"
     * extra.
     */
    private void openBikeModels(){
        if(selectedType !=null && !selectedType.isEmpty() && !(selectedType.equalsIgnoreCase("Others"))){
            HashMap<String , ArrayList<String> > models = bikeCatalog.getVehicleModels();
            if(models != null && !models.isEmpty()){
                ArrayList<String> oem = models.get(selectedType);
                if (oem != null) {
                    // Sorts the list held in the catalog map in place; ignoring case gives "apex",
                    // "Bonneville", where a case-sensitive sort would put "Bonneville" first.
                    Collections.sort(oem, new Comparator<String>() {
                        @Override
                        public int compare(String s, String s1) {
                            return s.compareToIgnoreCase(s1);
                        }
                    });
                }
                Intent bikeModelsIntent = new Intent(this, BikeModelActivity.class);
                bikeModelsIntent.putExtra("contents", oem);
                bikeModelsIntent.putExtra("type", selectedType);
                // The answer comes back in onActivityResult under request code 6.
                startActivityForResult(bikeModelsIntent,6);

            }
        }else if (selectedType!=null && selectedType.equalsIgnoreCase("Others")) {
            // "Others" has no model list to open: it is the answer itself.
            setResult(7, new Intent().putExtra("company", selectedType));
            finish();
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bike_list_fragment);
        Intent bikeNamesData = getIntent();
        // Row positions match this list because the adapter copies it in the same order, so
        // onItemClick can index it directly.
        bikeNames = bikeNamesData.getStringArrayListExtra("contents");
        title = bikeNamesData.getStringExtra("screen_title");
        // The "screen_title" extra must be present for the upper-casing to succeed.
        title = title.toUpperCase();
        int type = bikeNamesData.getIntExtra("type", -1);

        listView = findViewById(R.id.content_list);

        titleView = findViewById(R.id.txtBikeListTitle);
        titleView.setText(title);

        adapter = new BikeNameAdapter(bikeNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        bikeCatalog = new BikerProfileManager(this, getApplicationContext());
        // Loaded before any tap so that openBikeModels can read the model map when a maker is
        // chosen.
        bikeCatalog.loadVehicleModels();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The "type" extra is read again from the launching intent: 2 means the rows are already
        // models, so no further screen opens.
        selectedType = bikeNames.get(position);
        if (getIntent().getIntExtra("type", -1) == 2) {
            // A list of models (type 2) answers with the model, as BikeModelActivity does.
            setResult(7, new Intent().putExtra("model", selectedType));
            finish();
        } else {
            openBikeModels();
        }
    }

}
