/*
 * Screen that loads the bundled licences page into a WebView with JavaScript on, and on back asks
 * the navigator for fragment 0. The view inflated in onCreateView is stored and later read by
 * onActivityCreated, which the framework calls after it.
 */
package uk.co.galdedex.mytriumph.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;

public class LicencesFragment extends BaseFragment{
    private View            view;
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

        WebView licences = view.findViewById(R.id.licences_text);
        licences.getSettings().setJavaScriptEnabled(true);
        licences.loadUrl("file:///android_asset/policy/licences.html");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing the container keeps the root's layout params; attachToRoot is false because the
        // framework adds the returned view itself.
        view = inflater.inflate(R.layout.content_about_maximus, container, false);
        return view;
    }
}
