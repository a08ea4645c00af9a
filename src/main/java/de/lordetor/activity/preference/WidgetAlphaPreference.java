/*
 * Settings row with a seek bar for widget transparency. onCreateView sets the bar from the stored
 * float widgetAlphaValue, and onProgressChanged writes user moves back as tenths between 0 and 1,
 * both through SharedPreferenceReader's preferences.
 */
package de.lordetor.activity.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import de.lordetor.plus.R;

public class WidgetAlphaPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	public WidgetAlphaPreference(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setLayoutResource(R.layout.widget_seekbar_layout);
	}

	public WidgetAlphaPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(R.layout.widget_seekbar_layout);
	}

	public WidgetAlphaPreference(final Context context) {
		super(context);
		setLayoutResource(R.layout.widget_seekbar_layout);
	}

	@Override
	public View onCreateView(final ViewGroup parent) {
		final View layout = super.onCreateView(parent);

		final SeekBar widgetSeekBar = (SeekBar) layout.findViewById(R.id.widget_seekbar_alpha);
		widgetSeekBar.setOnSeekBarChangeListener(this);
		widgetSeekBar.setSoundEffectsEnabled(false);
		widgetSeekBar.setEnabled(true);
		// Ten steps, so each step is 0.1 alpha.
		widgetSeekBar.setMax(10);
		// The float becomes a step by truncation: a stored 0.75 gives 7.5 and then 7, and the
		// default of 1.0 gives 10.
		widgetSeekBar.setProgress((int)(SharedPreferenceReader.getInstance().prefs.getFloat("widgetAlphaValue", 1.0f) * 10f));

		final TextView alphaText = (TextView) layout.findViewById(R.id.widget_seekbar_alpha_text);

		return layout;
	}

	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		// Skips the setProgress call in onCreateView, which reports fromUser as false.
		if (fromUser) {
			final SharedPreferences.Editor prefsEditor = SharedPreferenceReader.getInstance().prefs.edit();
			// Step 7 is saved as 0.7.
			prefsEditor.putFloat("widgetAlphaValue", ((float) progress) / 10f);
			prefsEditor.apply();
		}
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
	}
}
