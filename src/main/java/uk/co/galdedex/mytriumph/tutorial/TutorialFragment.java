/*
 * Pages through a fixed set of tutorial layouts in a ViewPager, with a TabLayout attached as the
 * page indicator. The currentTab argument picks one of three layout lists holding three, three or
 * five layouts, which ImagePagerAdapter renders. Both the skip link and the back button navigate
 * to destination 45 with tab set to 1. onActivityCreated binds the views, chooses the layouts and
 * wires up the pager, so onCreateView must already have inflated rootView.
 */
package uk.co.galdedex.mytriumph.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.adapters.ImagePagerAdapter;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

public class TutorialFragment extends BaseFragment {

    private View rootView = null;
    private ViewPager viewPager;
    /**
     * Chosen in onActivityCreated from the currentTab argument and then passed to
     * ImagePagerAdapter.
     */
    private int[] layoutIds;
    private ImagePagerAdapter pagerAdapter;
    TabLayout tabLayout;
    private TextView skipText;

    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", 1);
        navigator.navigateFragment(45, bundle);
    }

    public void initViews() {
        skipText = rootView.findViewById(R.id.tv_skip);
        viewPager = rootView.findViewById(R.id.view_pager_cm);
        tabLayout = rootView.findViewById(R.id.tab_layout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
        initViews();

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("tab", 1);
                navigator.navigateFragment(45, bundle);
            }
        });

        // This is the same key that InstallationFragment fills with 1, 2 or 3, putting it as a
        // boxed Integer that getInt reads back as an int.
        int type = getArguments().getInt("currentTab");
        switch (type) {
            case 1:

                layoutIds = new int[]{R.layout.lay_cm_one, R.layout.lay_cm_two, R.layout.lay_cm_three};
                break;
            case 2:
                layoutIds = new int[]{R.layout.lay_dm_insatallation_one, R.layout.lay_dm_insatllation_two, R.layout.lay_dm_insatallation_three};
                break;
            case 3:
                layoutIds = new int[]{R.layout.lay_dm_usage, R.layout.lay_dm_usage_two, R.layout.lay_dm_usage_three, R.layout.lay_dm_usage_foure, R.layout.lay_dm_usage_five};
                break;
            default:
                break;
        }

        pagerAdapter = new ImagePagerAdapter(getActivity(), layoutIds);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Passing true for autoRefresh makes the TabLayout rebuild its tabs whenever the adapter's
        // data set changes, not just once at setup.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logInfo("MaximusMainFrag", "MyProfileFrag -> onCreateView()");

        rootView = inflater.inflate(R.layout.lay_cm_insallation, null);

        setHasOptionsMenu(true);
        return rootView;
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int state) {

        }
    };

}
