/*
 * Displays a FAQ page bundled in the app's assets inside a WebView, with JavaScript enabled and
 * the single-column layout algorithm. The WebView is configured and loaded in onCreateView and
 * blocks drag scrolling. onActivityCreated only stores the host main activity and its fragment
 * navigator in fields inherited from BaseFragment.
 */
package uk.co.galdedex.mytriumph.tutorial;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

public class FaqFragment extends BaseFragment {

    private View rootView = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logInfo("MaximusMainFrag", "MyProfileFrag -> onCreateView()");

        rootView = inflater.inflate(R.layout.lay_faq, null);

        WebView webView = rootView.findViewById(R.id.faq_);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.loadUrl("file:///android_asset/policy/faqs.html");

        setHasOptionsMenu(true);
        // Move events are consumed so the page cannot be scrolled by dragging
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false for down, up and every other action leaves those events to the
                // WebView, so taps still reach the page.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
        return rootView;
    }
}
