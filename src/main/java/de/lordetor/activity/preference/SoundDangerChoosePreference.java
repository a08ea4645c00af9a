/*
 * Preference row with a custom layout whose button opens a system chooser for audio content, and
 * which is disabled while the "voiceSounds" flag is on. The chooser is started from the hosting
 * activity with request code 2080. The picked audio therefore arrives in that activity's
 * onActivityResult, not in this class.
 */
package de.lordetor.activity.preference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.lordetor.plus.R;

public class SoundDangerChoosePreference extends Preference {

	public SoundDangerChoosePreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setLayoutResource(R.layout.sound_choose_layout);
	}

	@Override
	public View onCreateView(ViewGroup parent) {
		View layout = super.onCreateView(parent);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
		// Read each time the row view is created. A missing key counts as off, which leaves the
		// row enabled.
		if (sp.getBoolean("voiceSounds", false)) {
			setEnabled(false);
		} else {
			setEnabled(true);
		}
		final Button buttonChoose = layout.findViewById(R.id.sound_choose_button);
		buttonChoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent target = new Intent(Intent.ACTION_GET_CONTENT);
				target.setType("audio/*");
				Intent intent = Intent.createChooser(target, getContext().getString(R.string.soundChoose));
				((Activity) getContext()).startActivityForResult(intent, 2080);
			}
		});
		return layout;
	}

	public SoundDangerChoosePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(R.layout.sound_choose_layout);
	}

	public SoundDangerChoosePreference(Context context) {
		super(context);
		setLayoutResource(R.layout.sound_choose_layout);
	}
}
