package uk.co.galdedex.mytriumph.app.ui.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

/**
 * Tab selection swaps the screen shown inside the support container; the screen of the tab passed
 * in is also opened as soon as the fragment's activity is created.
 */
public class SupportFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
        activity.highlightNavItem(R.id.nav_my_support);

        // Selects the tab passed in ("tab", 0 when absent) and opens its screen, then listens.
        TabLayout tabLayout = rootView.findViewById(R.id.tab_support);
        TabLayout.Tab tab = tabLayout.getTabAt(getArguments() == null ? 0 : getArguments().getInt("tab"));
        tab.select();
        onTabSelected(tab);
        tabLayout.addOnTabSelectedListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied from the
        // container.
        rootView = inflater.inflate(R.layout.lay_support_frag, null);

        return rootView;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Positions other than 0, 1 and 2 fall through the switch and leave the current screen in
        // place.
        int i = tab.getPosition();

        // Each tab position opens its own screen id in the support container
        switch (i) {
            case 0:
                navigator.navigateFragment(30, R.id.fragment_suupot_root);
                break;
            case 1:
                navigator.navigateFragment(43, R.id.fragment_suupot_root);
                break;
            case 2:
                navigator.navigateFragment(48, R.id.fragment_suupot_root);
                break;
        }

    }

}
