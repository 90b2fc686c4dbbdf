/*
 * Terms screen with two tabs whose content fragments the navigator places into the fragment_tands
 * container. onActivityCreated sets the navigator and the action-bar title, then builds the tabs;
 * selecting a tab triggers onTabSelected, which picks the fragment by tab position. Back asks the
 * navigator for fragment 0.
 */
package uk.co.galdedex.mytriumph.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;

/**
 * Maximus ToS view opener fragment.
 */
public class TermsFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    View            view;
    private TabLayout tabLayout;

    private TabLayout.Tab firstTab,secondTab;

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()){
            case 0:
               // Position 0 is the legal tab and passes 49; position 1 is the licences tab and
               // passes 22. Any other position does nothing.
               navigator.addFragToContainer(49,R.id.fragment_tands);
                break;
            case 1:
                navigator.addFragToContainer(22,R.id.fragment_tands);
                break;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        this.navigator.addFrag(0);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity            = (MaximusMainActivity)getActivity();
        this.navigator      = activity.getFragHandler();
        super.setupActionBar(activity , getResources().getString(R.string.str_terms_and_conditions_caps));
        tabLayout = view.findViewById(R.id.tab_terms_condition);
        // The listener is registered before the tabs are added because adding the first tab to an
        // empty TabLayout selects it, which fires onTabSelected and loads the position-0 content
        // at start.
        tabLayout.setOnTabSelectedListener(this);
        firstTab = tabLayout.newTab().setText(R.string.str_tab_legal);
        secondTab = tabLayout.newTab().setText(R.string.str_tab_licences);
        tabLayout.addTab(firstTab);
        tabLayout.addTab(secondTab);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view  = inflater.inflate(R.layout.lay_tearms_condtion,null);
        return view;
    }
}
