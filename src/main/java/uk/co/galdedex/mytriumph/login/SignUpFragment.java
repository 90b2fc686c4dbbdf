/*
 * Shows the sign-up tutorial layout, whose button asks the host main activity to open the login
 * screen with argument 1. The button is found in bindViews, which onActivityCreated calls, so
 * onCreateView must already have inflated rootView. The activity and navigator fields inherited
 * from BaseFragment are set at the same point.
 */
package uk.co.galdedex.mytriumph.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

/**
 * This class is for sign up fragment
 */
public class SignUpFragment extends BaseFragment {

    private View rootView;
    private Button signUpButton;

    private void bindViews() {
        signUpButton = rootView.findViewById(R.id.img_btn_sign_up);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException under any host other than MaximusMainActivity.
        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
        bindViews();
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openLoginScreen(1);
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tutorial_sign_up, null);
        return rootView;
    }
}
