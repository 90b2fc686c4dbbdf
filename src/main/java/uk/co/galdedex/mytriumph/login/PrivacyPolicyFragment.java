/*
 * Shows the privacy policy layout with an agree button; tapping it asks the host login activity's
 * fragment helper to navigate to fragment 5 inside fragment_root. onCreateView must run before
 * onActivityCreated, because the click listener goes on the button that onCreateView looks up. The
 * navigator is only set once the host activity has been cast in onActivityCreated.
 */
package uk.co.galdedex.mytriumph.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

public class PrivacyPolicyFragment extends BaseFragment {

    private View rootView;
    private Button agreeButton;
    /**
     * Host activity, set in onActivityCreated; the cast throws ClassCastException if any other
     * activity hosts this fragment.
     */
    MaximusLoginActivity loginActivity = null;

    private void openNextScreen() {
        navigator.navigateFragment(5, R.id.fragment_root);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loginActivity = (MaximusLoginActivity) getActivity();
        navigator = loginActivity.getFragmentHelper();
        super.setupActionBar(loginActivity, getResources().getString(R.string.str_privacy_policy_caps));
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextScreen();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.content_privacy_policy, null);
        agreeButton = rootView.findViewById(R.id.btn_agree_privacy);
        return rootView;
    }
}
