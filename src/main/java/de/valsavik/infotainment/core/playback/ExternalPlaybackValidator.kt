package de.valsavik.infotainment.core.playback

/**
 * Validator for playback eligibility.
 */
fun interface ExternalPlaybackValidator {
    /**
     * Result of validation.
     */
    sealed interface Result {
        /** Playback is allowed to proceed */
        data object Allow : Result

        /** Playback should be declined with a reason */
        data class Deny(val reason: String) : Result
    }

    /**
     * Check whether playback can proceed based on current system state.
     * @return Result indicating whether playback should be allowed or denied
     */
    fun canPlayback(): Result
}
