/*
 * Settings checkbox that tests whether Google Play location services can be reached each time its
 * row is bound. onBindView drops any earlier client, builds a new GoogleApiClient for the location
 * API with this object as both listeners, and connects. A successful connection enables the
 * preference. A failure disables and unchecks it, stores "useGoogleLocationServices" as false and
 * shows an explanatory summary. Each callback disconnects the client, so the client serves only as
 * a one-off check.
 */
package de.lordetor.activity.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import de.lordetor.application.LordetorApplication;
import de.lordetor.plus.R;

public class GoogleLocationServicesCheckBoxPreference extends LordetorCheckBoxPreference implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks{
	
	/**
	 * Holds the client from the most recent bind so that the next bind or a callback can
	 * disconnect it.
	 */
	public GoogleApiClient mGoogleApiClient;

	public GoogleLocationServicesCheckBoxPreference(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GoogleLocationServicesCheckBoxPreference(Context paramContext) {
	    super(paramContext);
	}
	
	public GoogleLocationServicesCheckBoxPreference(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
    public void onBindView(View view) {
        super.onBindView(view);
        
        // Disconnecting the client from the previous bind first means only one connection attempt
        // is open at a time.
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
        
        // Create GoogleApiClient
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getContext());
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        mGoogleApiClient = builder.build();
        mGoogleApiClient.connect();
    }
	
	@Override
	public void onConnectionFailed( ConnectionResult connectionResult) {
		// connection to Google Play Services failed
		
		// disable preference
		setEnabled(false);
		setChecked(false);
		
		// ... and save in preferences that google location api does not work
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
		// The stored flag is forced to false so that the setting stays off even though the
		// disabled checkbox can no longer be toggled. apply writes asynchronously.
		sp.edit().putBoolean("useGoogleLocationServices", false).apply();
		
		// set summary text
		setSummary(LordetorApplication.getInstance().getString(R.string.googleLocationServicesNotSupported));
		
		// disconnect client
		if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
	}
	
	@Override
	public void onConnected(Bundle bundle) {
		// The connection succeeded, so the option becomes selectable. The client is then dropped
		// because it was needed only for the test.
		setEnabled(true);
		if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
	}
	
	@Override
	public void onConnectionSuspended(int i) {
		if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
	}
}
