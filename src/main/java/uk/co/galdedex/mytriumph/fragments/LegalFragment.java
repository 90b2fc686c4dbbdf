/*
 * Screen that loads the bundled legal page into a WebView with JavaScript on, and on back asks the
 * navigator for fragment 0. onCreateView keeps the inflated view in a field that onActivityCreated
 * then reads, which works because the framework calls onCreateView first.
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

public class LegalFragment extends BaseFragment{
    View view;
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

        WebView legal       =view.findViewById(R.id.web_legal);
        legal.getSettings().setJavaScriptEnabled(true);
        legal.loadUrl("file:///android_asset/policy/legal.html");

    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the root element's layout params are not applied.
        view  = inflater.inflate(R.layout.lay_legal,null);
        return view;
    }
}
