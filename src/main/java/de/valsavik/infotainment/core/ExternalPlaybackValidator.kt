package de.valsavik.infotainment.core

/**
 * Validation interface for external playback triggers (system key events, notifications, etc.).
 * Implement this to prevent playback in certain conditions (idle, paused, blocked, etc.)
 */
interface ExternalPlaybackValidator {

	/**
	 * Validates whether external playback triggers should be allowed in the current state.
	 * @return Result.Allow to permit playback, Result.Deny to block (with a reason)
	 */
	fun canPlayback(): Result

	/**
	 * Validation result with explicit allow/deny and a denial reason.
	 */
	sealed interface Result {
		data object Allow : Result
		/**
		 * Only denial carries a reason string; Allow needs no data, so it is one shared object.
		 */
		data class Deny(val reason: String) : Result
	}
}
