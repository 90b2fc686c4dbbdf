/*
 * Presents an installation menu in which a toggle shows or hides a selection panel holding two
 * images. The install button and each image navigate through the fragment navigator to destination
 * 44, each passing a different currentTab value. Views are bound in initViews, called from
 * onActivityCreated after onCreateView has inflated rootView, and the listeners are attached right
 * after that. Back runs the base handling and then navigates to destination 0.
 */
package uk.co.galdedex.mytriumph.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

public class InstallationFragment extends BaseFragment {

    private View rootView = null;
    private ToggleButton toggleButton;
    private Button installButton;
    private RelativeLayout selectionLayout;
    private ImageView imageOne, imageTwo;

    private void initViews() {
        toggleButton = rootView.findViewById(R.id.tg_dm_installation);
        installButton = rootView.findViewById(R.id.bt_cm_isatallation);
        selectionLayout = rootView.findViewById(R.id.lay_selection);
        imageOne = rootView.findViewById(R.id.im_dm_one);
        imageTwo = rootView.findViewById(R.id.im_dm_two);
        // Clearing the current, on and off text leaves the toggle showing only its background, and
        // because the on and off labels are null the text stays empty in both states.
        toggleButton.setText(null);
        toggleButton.setTextOn(null);
        toggleButton.setTextOff(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
        initViews();
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click arrives after the checked state has flipped, so isChecked() gives the
                // new state: checked shows the panel, and unchecked hides it with GONE so it takes
                // no layout space.
                if (toggleButton.isChecked()) {
                    selectionLayout.setVisibility(View.VISIBLE);
                } else {
                    selectionLayout.setVisibility(View.GONE);
                }
            }
        });

        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Values are 1 for the install button, 2 for the first image and 3 for the second.
                // putSerializable boxes the int as an Integer, which Bundle.getInt can still read
                // back.
                bundle.putSerializable("currentTab", 1);
                navigator.navigateFragment(44, bundle);
            }
        });

        imageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("currentTab", 3);
                navigator.navigateFragment(44, bundle);
            }
        });

        imageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("currentTab", 2);
                navigator.navigateFragment(44, bundle);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logInfo("AchievementsFrag", "MyProfileFrag -> onCreateView()");

        rootView = inflater.inflate(R.layout.lay_insatallation, null);

        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        navigator.navigateTo(0);
    }
}
