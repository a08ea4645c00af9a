/*
 * Lazily creates one shared holder over the default SharedPreferences and turns the stored
 * "typeOfSpeaker" key back into a TypeOfSpeaker with valueOf. When the key is missing,
 * INTERNAL_SPEAKER is returned; an unknown string makes valueOf throw IllegalArgumentException.
 */
package de.lordetor.activity.preference;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.lordetor.application.LordetorApplication;

/**
 *
 * get the actual Type of speaker (Bluetooth / Phone speaker)
 *
 */
public class TypeOfSpeakerHolder {

	public static TypeOfSpeakerHolder instance;

	public final SharedPreferences prefs;

	public TypeOfSpeakerHolder() {
		prefs = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
	}

	public static synchronized TypeOfSpeakerHolder getInstance() {
		if (instance == null) {
			instance = new TypeOfSpeakerHolder();
		}
		return instance;
	}

	public TypeOfSpeaker getCurrentTypeOfSpeaker() {
		TypeOfSpeaker copy = TypeOfSpeaker.valueOf(
				prefs.getString("typeOfSpeaker", TypeOfSpeaker.INTERNAL_SPEAKER.typeOfSpeaker));
		return copy;
	}

}
