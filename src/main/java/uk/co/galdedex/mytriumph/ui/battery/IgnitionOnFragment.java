/*
 * Shows the ignition-off mean voltage already held by the BatteryVoltages singleton, without
 * making any request of its own. The value is whatever setIgnitionOffVoltage last stored, which
 * IgnitionOnVoltageFragment does after a successful reply. The value picks one of four icon,
 * colour and text states, and back returns to screen 0.
 */
package uk.co.galdedex.mytriumph.ui.battery;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.NumberUtils;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

public class IgnitionOnFragment extends BaseFragment {

    View rootView;
    private TextView voltageText;
    private ImageView voltageIcon;

    public IgnitionOnFragment() {
    }



    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        navigator.navigateTo(0);
    }

    /**
     * Method to initialize views of layout
     */
    void bindViews() {
        voltageText = rootView.findViewById(R.id.tv_voltag);
        voltageIcon = rootView.findViewById(R.id.ic_voltage);
        TextView descriptionOfVoltage = rootView.findViewById(R.id.tv_description);
        // The description leads to the voltage history charts (screen 3).
        descriptionOfVoltage.setOnClickListener(v -> navigator.navigateTo(3));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity and navigator are set before bindViews, whose click handler calls navigator.
        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
        SecurePrefs.getInstance().getUserSession();
        activity.setSelectedNavItem(R.id.nav_my_bike);
        bindViews();

        // Worked cases: 12.5 exactly is not above 12.5, so it shows amber, and 11.4 shows red. A
        // value of 0, a negative value or NaN fails every test and turns gray.
        BatteryVoltages batteryVoltages = BatteryVoltages.getInstance();
        // Green and happy above 12.5 V, amber above 11.4 up to 12.5, red above 0 up to 11.4;
        // anything else takes the gray branch.
        if(batteryVoltages.getIgnitionOffVoltage() > 12.5){
            voltageIcon.setImageResource(R.drawable.ic_happy);
            voltageText.setTextColor(Color.parseColor("#00FF00"));
            // The text is the value passed through NumberUtils.truncateToOneDecimal with a V
            // suffix, and all three coloured branches format it the same way.
            voltageText.setText(NumberUtils.truncateToOneDecimal(String.valueOf(batteryVoltages.getIgnitionOffVoltage()))+" V");
        }else if(batteryVoltages.getIgnitionOffVoltage() <= 12.5 && batteryVoltages.getIgnitionOffVoltage() > 11.4){
            voltageIcon.setImageResource(R.drawable.ic_neutral);
            voltageText.setTextColor(Color.parseColor("#FFD248"));
            voltageText.setText(NumberUtils.truncateToOneDecimal(String.valueOf(batteryVoltages.getIgnitionOffVoltage()))+" V");

        }else if(batteryVoltages.getIgnitionOffVoltage() <= 11.4 && batteryVoltages.getIgnitionOffVoltage() > 0){
            voltageIcon.setImageResource(R.drawable.ic_sad);
            voltageText.setTextColor(Color.parseColor("#FF0000"));
            voltageText.setText(NumberUtils.truncateToOneDecimal(String.valueOf(batteryVoltages.getIgnitionOffVoltage()))+" V");
        }else {
            voltageIcon.setImageResource(R.drawable.ic_gray);
            voltageText.setTextColor(Color.parseColor("#9B9B9B"));
            // The gray state prints a fixed 0.0 V, so a negative value is not shown as such.
            voltageText.setText("0.0 V");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logInfo("MaximusMainFrag", "MyProfileFrag -> onCreateView()");
        // Uses the same layout as IgnitionOnVoltageFragment, so bindViews finds the same view ids.
        rootView = inflater.inflate(R.layout.lay_iganition_on, null);
        return rootView;
    }

}
