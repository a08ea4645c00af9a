/*
 * Click handler for the sound-configuration warning dialog that runs the sound test despite the
 * warning, then closes the dialog.
 */
package de.lordetor.activity.preference;

import android.view.View;

import de.lordetor.dialog.LordetorAlertDialog;

public class RetrySoundTestClickListener implements View.OnClickListener {
	public final WarningTestSoundPreference warningTestSoundPreference;
	public final LordetorAlertDialog dialog;

	public RetrySoundTestClickListener(final WarningTestSoundPreference warningTestSoundPreference, final LordetorAlertDialog dialog) {
		this.warningTestSoundPreference = warningTestSoundPreference;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		// The test is started before the dismiss, using the preference kept from construction.
		this.warningTestSoundPreference.doSoundTest();
		dialog.dismiss();
	}
}
