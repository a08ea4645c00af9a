package de.valsavik.infotainment.core

import kotlin.time.Duration

/**
 * Interface for handling manual playback initiation (e.g., via key press, button).
 * Implement this to integrate manual playback triggers with your app's logic.
 */
interface ManualPlaybackHandler {
	/**
	 * Read-only here, so only the implementation decides when input is awaited, such as during a
	 * showManualPlaybackNotification timeout.
	 */
	val waitingForUserInput: Boolean
	/**
	 * Initiates manual playback based on user input (e.g., key press, button).
	 * The implementation should ensure the playback command is delivered if allowed.
	 * Playback trigger has to be received right after the notification is shown.
	 * Otherwise the notification has to be dismissed.
	 * @param resourceId Id of the text that is displayed in the notification
	 * @param timeout how long to wait for the user input
	 * @param playbackCallback a callback that will trigger the playback
	 */
	suspend fun showManualPlaybackNotification(
		resourceId: String,
		timeout: Duration,
		playbackCallback: () -> Unit,
		)

}
