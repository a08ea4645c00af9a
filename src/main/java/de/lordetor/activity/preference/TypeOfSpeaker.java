/*
 * Lists the audio output choices offered in the sound preference, each with its key string, a
 * display label read from resources and whether it can be selected. The constants are built when
 * the enum class loads, so LordetorApplication and OptionsHolder must be ready by then. Ordinals
 * serve as radio button ids, so the order of constants fixes the button order and the mapping.
 */
package de.lordetor.activity.preference;

import de.lordetor.application.LordetorApplication;
import de.lordetor.common.OptionsHolder;
import de.lordetor.plus.R;

public enum TypeOfSpeaker {
	AUTOMATIC("AUTOMATIC", LordetorApplication.getInstance().getString(R.string.automaticSpeaker),
			true, null, null),
	INTERNAL_SPEAKER("INTERNAL_SPEAKER", LordetorApplication.getInstance().getString(R.string.internalSpeaker),
			true, null, null),
	INTERNAL_SPEAKER_COPY("INTERNAL_SPEAKER_COPY", LordetorApplication.getInstance().getString(R.string.usbAndroidAuto),
			true, null, null),
	BLUETOOTH_A2DP("BLUETOOTH_A2DP", LordetorApplication.getInstance().getString(R.string.bluetoothHDSpeaker),
			true, null, null),
	/**
	 * Only this constant's enabled flag depends on OptionsHolder, read once at class load; the
	 * other four are always enabled.
	 */
	BLUETOOTH_HFP("BLUETOOTH_HFP", LordetorApplication.getInstance().getString(R.string.bluetoothHFPSpeaker),
			OptionsHolder.getInstance().isBluetoothHFPEnabled(),
			LordetorApplication.getInstance().getString(R.string.onlyAvailableInPlusVersion),
			OptionsHolder.getInstance().isBluetoothHFPEnabled() ? LordetorApplication.getInstance().getString(R.string.betaHFPAdditionalInfoString) : null);

	/**
	 * Key written to preferences; each equals its constant's name, which TypeOfSpeakerHolder
	 * relies on through valueOf.
	 */
	public final String typeOfSpeaker;
	public final String typeOfSpeakerString;
	public final boolean enabled;
	public final String onlyAvailableInPlusVersionString;

	private TypeOfSpeaker(final String typeOfSpeaker,
						  final String typeOfSpeakerString,
						  final boolean enabled,
						  final String onlyAvailableInPlusVersionString,
						  final String additionalInfoAboutThisOption) {
		this.typeOfSpeaker = typeOfSpeaker;
		this.typeOfSpeakerString = typeOfSpeakerString;
		this.enabled = enabled;
		this.onlyAvailableInPlusVersionString = onlyAvailableInPlusVersionString;
	}

	/**
	 * The argument must lie from 0 to 4; other values make the array access throw.
	 */
	public static TypeOfSpeaker fromOrdinal(int ordinal) {
		return TypeOfSpeaker.values()[ordinal];
	}
}
