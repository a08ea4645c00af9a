/*
 * Shows the shared traffic map WebView under a headline taken from the launching intent, with the
 * progress bar hidden.
 */
package de.lordetor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.lordetor.plus.R;
import de.lordetor.widget.TextProgressBar;

public class WebViewMapHolderActivity extends BaseActivity
{

	/*
	 *         (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	public void onClickBack(View v)
	{
		// Routes the back control through onBackPressed, so both paths end the activity the same
		// way.
		onBackPressed();
	}


	/*
	 * (non-Javadoc)
	 * @see
	 * android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		final TextView headlineView = findViewById(R.id.webHeadlineTV);
		final TextProgressBar progressBar = findViewById(R.id.loadProgressBar);
		progressBar.setVisibility(View.GONE);

		String headline = null;
		if (getIntent() != null && getIntent().getExtras() != null)
			headline = getIntent().getExtras().getString("extraHeadline");
		// A missing extras bundle or a missing "extraHeadline" leaves the headline empty.
		if (headline != null)
			headlineView.setText(headline);
		else
			headlineView.setText("");

		final FrameLayout webViewPlaceholder = findViewById(R.id.webViewPlaceholder);
		// Adding the view attaches it to this window; when it later leaves the window, the
		// holder's detach listener destroys it.
		webViewPlaceholder.addView(WebViewMapHolder.getInstance().getWebView(WebViewMapHolderActivity.this, WebViewMapHolder.MAPTYPE_TRAFFIC));
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy()
	{
		unbindDrawables(findViewById(R.id.rootView));
		super.onDestroy();
	}

	/**
	 * Empty, so screen clicks have no effect here.
	 */
	public void onClickScreen(View v)
	{
		// do nothing
	}
}
