/*
 * Builds one card view per bike in the list for a ViewPager, showing an image chosen from the
 * bike's specification and, in some cases, the model name. instantiateItem inflates the card, adds
 * it to the container and returns the view itself as the page key. isViewFromObject matches that
 * key by identity, and destroyItem removes the view again. The list is held as given, so getCount
 * reflects its current size.
 */
package uk.co.galdedex.mytriumph.garage.bikes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeDetailsEntity;
import uk.co.galdedex.mytriumph.app.ui.vehicle.VehicleDataViewModel;
import uk.co.galdedex.mytriumph.app.utils.Logger;

public class BikePagerAdapter
        extends PagerAdapter {

    public Context context;
    List<BikeDetailsEntity> bikes;
    private LayoutInflater inflater;

    public BikePagerAdapter(Context context, List<BikeDetailsEntity> bikes, VehicleDataViewModel vehicleDataViewModel) {

        this.bikes = bikes;
        this.context = context;

    }

    @Override
    public int getCount() {
        return bikes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.triumph_bike_card, container, false);

        ImageView imgBike = itemView.findViewById(R.id.img_bike_card);
        TextView bikeModel = itemView.findViewById(R.id.bike_model_name);
        BikeDetailsEntity bike = bikes.get(position);

        // Bikes with add method 3 always show the model name, whatever image is found.
        if (bike.getAddMethod() == 3) {
            bikeModel.setText(bike.getBikeModel());
            // The text autosizes from 20 to 41 in steps of 2, where unit 2 is sp in TypedValue.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(bikeModel, 20, 41, 2, 2);
            bikeModel.setVisibility(View.VISIBLE);
        }

        String bikeType = "generic";
        String bikeImgName;

        bikeImgName = String.format("img_%1$s", bikeType);
        int bikeResID = context.getResources().getIdentifier(bikeImgName, "drawable",
                context.getPackageName());

        if (null != bike && bike.getBikeSpecification() != null) {
            Logger.logInfo("BikePageAdapter", "bikeType => " + bike.getBikeSpecification().toLowerCase());
            // The image name comes from the lower-cased specification without ".png", so
            // "Model_X.PNG" becomes "model_x" and is looked up as drawable "img_model_x".
            bikeType = bike.getBikeSpecification().toLowerCase().replace(".png", "");

            bikeImgName = String.format("img_%1$s", bikeType);
            bikeResID = context.getResources().getIdentifier(bikeImgName, "drawable",
                    context.getPackageName());

            // Unknown bike images fall back to the generic picture with the model name shown
            if (bikeResID <= 0 || bikeType.equalsIgnoreCase("generic")) {
                bikeType = "generic";
                bikeImgName = String.format("img_%1$s", bikeType);
                bikeResID = context.getResources().getIdentifier(bikeImgName, "drawable",
                        context.getPackageName());

                bikeModel.setText(bike.getBikeModel());
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(bikeModel, 20, 41, 2, 2);
                bikeModel.setVisibility(View.VISIBLE);
            }

            // The content description is set only when a specification exists, and bikes without
            // one keep whatever the layout provides.
            imgBike.setContentDescription(bike.getBikeModel());
        }

        // Without a specification, the img_generic id looked up earlier is still used, but the
        // model name is shown only for add method 3.
        imgBike.setImageResource(bikeResID);

        Logger.logInfo("BikePageAdapter", "bikeType Final -> " + bikeType + " resID " + bikeResID);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


}
