/*
 * Click handler that only dismisses the dialog given to it; the preference argument is not stored.
 */
package de.lordetor.activity.preference;

import android.view.View;

import de.lordetor.dialog.LordetorAlertDialog;

public class DismissDialogClickListener implements View.OnClickListener {
	public final LordetorAlertDialog dialog;

	public DismissDialogClickListener(final WarningTestSoundPreference warningTestSoundPreference, final LordetorAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
