/*
 * Shows a legal page, given by the "URL" extra, in a WebView under a toolbar with a back arrow.
 * The "URLType" extra, matched case-insensitively, picks the terms or the privacy title. Any other
 * or absent value leaves the title text as the layout has it. Network availability is checked once
 * in onCreate; when offline only a snackbar appears and the page is never loaded.
 */
package uk.co.galdedex.mytriumph.app.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;

public class TnCActivity extends AppCompatActivity
{
	private void showNoNetworkSnackbar()
	{
		String message = getResources().getString(R.string.str_network_connection_seems_off);
		// The snackbar is attached through the view with id fab in this layout.
		Snackbar snackbar = Snackbar.make(findViewById(R.id.fab), message, Snackbar.LENGTH_LONG);
		TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
		snackbar.show();
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_legal);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar ActionBar2 = getSupportActionBar();
		ActionBar2.setHomeButtonEnabled(true);
		ActionBar2.setDisplayHomeAsUpEnabled(true);
		ActionBar2.setDisplayShowTitleEnabled(false);
		ActionBar2.setHomeAsUpIndicator(R.drawable.ic_back_arrow_white);

		findViewById(R.id.img_actionbar_logo).setVisibility(View.INVISIBLE);
		TextView tv = findViewById(R.id.tv_actionbar_title);
		tv.setVisibility(View.VISIBLE);
		String url = getIntent().getStringExtra("URL");
		String urlType = getIntent().getStringExtra("URLType");
		if (urlType != null && urlType.equalsIgnoreCase("TermsOfService"))
		{
			tv.setText(R.string.str_terms_and_conditions_caps);
		}
		else if (urlType != null && urlType.equalsIgnoreCase("PrivacyPolicy"))
		{
			tv.setText(R.string.str_privacy_policy_caps);
		}
		if (!NetworkUtils.isNetworkAvailable())
		{
			showNoNetworkSnackbar();
		}
		else
		{
			WebView mWebView = findViewById(R.id.web_legal);
			// The wide viewport and overview mode together scale the page to fit the screen width.
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setUseWideViewPort(true);
			mWebView.getSettings().setLoadWithOverviewMode(true);
			// A plain WebViewClient keeps links the page follows inside this WebView instead of
			// handing them to a browser.
			mWebView.setWebViewClient(new WebViewClient());
			mWebView.loadUrl(url);
		}
	}
}
