/*
 * Handles an Intent opened from a notification. It first records a notification metric for the
 * intent, waits one and a half seconds, and then shows the drive cast sheet tagged "deep_link".
 */
package com.ellavio.blitzerde.activity.main

import android.content.Intent
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.ui.metrics.notification
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

internal suspend fun MainActivity.showInfotainmentSheet(intent: Intent) {
    MetricDispatcher.notification(intent)

    // The 1.5 second wait means the sheet appears only after this pause, not at the moment the
    // intent arrives.
    delay(1.5.seconds)

    // A failure while showing the sheet does not propagate; it is wrapped with a description and
    // posted to analytics.
    runCatching { showDriveCast("deep_link") }
        .onFailure { throwable ->
            AppAnalytics.postError(
                Exception("Failed to display infotainment bottom sheet", throwable),
            )
        }
}
