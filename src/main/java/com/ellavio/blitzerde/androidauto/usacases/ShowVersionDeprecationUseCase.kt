/*
 * Returns a DeprecationScreen once more than two days have passed since a timestamp kept in
 * preferences. It returns null before that, or when no targetUri was given.
 */
package com.ellavio.blitzerde.androidauto.usacases

import androidx.car.app.CarContext
import androidx.car.app.Screen
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import net.ixdavel.blitzerde.model.Timestamp
import net.ixdavel.blitzerde.model.toTimestamp

/**
 * A use case for checking old flavor versions to inform the user about a deprecation.
 */
class ShowVersionDeprecationUseCase(
    private val targetUri: String? = null
) {

    operator fun invoke(carContext: CarContext): Screen? {
        // The time check runs before the targetUri check, so the preference default is written
        // even when no screen can be built.
        if (isTimeToShowDeprecation().not()) return null


        return if (targetUri != null) DeprecationScreen(carContext, targetUri) else null
    }

    private fun isTimeToShowDeprecation(): Boolean {
        PreferenceDelegate.initDefault(FIRST_VALIDATION_TIMESTAMP_KEY, System.currentTimeMillis())

        val firstValidationTimestamp =
            PreferenceDelegate.getLong(FIRST_VALIDATION_TIMESTAMP_KEY)
                .toDuration(DurationUnit.MILLISECONDS).toTimestamp()

        // The comparison is strict: with a stored time three days back this is true, but with
        // exactly two days it is false.
        return Timestamp.now().delta(firstValidationTimestamp) > MAX_DELAY_DAYS.toDuration(DurationUnit.DAYS)
    }

    private companion object {
        const val FIRST_VALIDATION_TIMESTAMP_KEY = "key_first_validation_timestamp"
        const val MAX_DELAY_DAYS = 2
    }
}
