package com.ellavio.blitzerde.shared.feature.radio

import android.content.Context
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * How long after the car connects the radio starts on its own; null means it does not start.
 * Kept in whole seconds under the key the start/stop handler listens to.
 */
@Singleton
class StartDelayProvider @Inject constructor() {

    var startDelay: Duration?
        get() = PreferenceDelegate.getInt(KEY, NO_AUTO_START).takeIf { it >= 0 }?.seconds
        set(value) = PreferenceDelegate.putNumber(KEY, value?.inWholeSeconds?.toInt() ?: NO_AUTO_START)

    fun getStartDelayLabel(context: Context, delay: Duration?): String =
        delay?.toString() ?: context.getString(R.string.off)

    private companion object {
        const val KEY = "key-radio-stream-start-stop-delay"
        const val NO_AUTO_START = -1
    }
}
