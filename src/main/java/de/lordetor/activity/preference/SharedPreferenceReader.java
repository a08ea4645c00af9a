/*
 * Lazily created singleton that wraps the app's default shared preferences and gives typed access
 * to a set of keys. getInstance builds it on the first call from the application instance, and
 * each getter supplies its own fallback for a missing key. Setters write through edit().apply(),
 * which updates the in-memory values at once and saves to disk in the background.
 */
package de.lordetor.activity.preference;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.lordetor.application.LordetorApplication;

public class SharedPreferenceReader {
	public static SharedPreferenceReader instance;

	/**
	 * Synchronized so that concurrent first calls through this method create only one instance.
	 */
	public static synchronized SharedPreferenceReader getInstance() {
		if (instance == null) {
			instance = new SharedPreferenceReader();
		}
		return instance;
	}

	public final SharedPreferences prefs;

	public SharedPreferenceReader() {
		prefs = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
	}

	public boolean isSilentModeBypass() {
		return prefs.getBoolean("silentModeBypassPreference", false);
	}

	public boolean isBlackModeShowAlwaysPreference() {
		// Falls back to the "blackMode" key when the newer key has never been stored, and to false
		// when both keys are absent.
		return prefs.getBoolean("blackModeShowAlwaysPreference", prefs.getBoolean("blackMode", false));
	}

	public void setBlackModeShowAlwaysPreference(boolean value) {
		prefs.edit().putBoolean("blackModeShowAlwaysPreference", value).apply();
	}

	public boolean isBlackModeShowOnlyIfNoWarningPreference() {
		return prefs.getBoolean("blackModeShowOnlyIfNoWarningPreference", false);
	}

	public void setBlackModeShowOnlyIfNoWarningPreference(boolean value) {
		prefs.edit().putBoolean("blackModeShowOnlyIfNoWarningPreference", value).apply();
	}

	public void setBlackModeDoNotShowPreference(boolean value) {
		prefs.edit().putBoolean("blackModeDoNotShowPreference", value).apply();
	}

	public void setAutostartAppViaAwarenessPreference(boolean value) {
		prefs.edit().putBoolean("autostartAppViaAwarenessPreference", value).apply();
	}

	public void setShowPowerSaveModeDialogIgnoreCount(int ignoreCount) {
		prefs.edit().putInt("showPowerSaveModeDialog", ignoreCount).apply();
	}

	public void setShowLordetorDbInvalidDialogIgnoreCount(int newDialogDialogCount) {
		prefs.edit().putInt("showLordetorDbInvalidDialogIgnoreCount", newDialogDialogCount).apply();
	}


	public int getSosStrapPositionPortraitPreference() {
		return prefs.getInt("sosStrapPositionPortraitPreference", 0);
	}

	public int getSosStrapPositionLandscapePreference() {
		// The landscape fallback is 2, which matches the id of the landscape right button in
		// SosStrapPositionRadigroup, just as the portrait fallback of 0 matches portrait right.
		return prefs.getInt("sosStrapPositionLandscapePreference", 2);
	}
}
