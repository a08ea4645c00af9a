/*
 * Watches the car connection state and, when a car that was connected disconnects while the
 * auto-close preference is on, shows a toast and sends a close-app broadcast after five seconds. A
 * reconnect before then cancels it. Collection starts only once init is called.
 */
package com.ellavio.blitzerde.androidauto.feature.autostop

import android.content.Context
import android.content.Intent
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.shared.car.CarConnectionState
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.utils.showToast
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@Suppress("RemoveRedundantQualifierName")
@Singleton
class AutoConnectionAutoStopHandler(
    private val context: Context,
    private val carConnectionState: CarConnectionState,
    private val scope: CoroutineScope
) {

    /**
     * Constructor Hilt uses; the primary constructor takes a scope, so another can be supplied
     * instead of MainScope.
     */
    @Inject
    constructor(
        @ApplicationContext context: Context,
        carConnectionState: CarConnectionState
    ) : this(context, carConnectionState, MainScope())

    private val autoCloseEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(
            R.string.key_settings_auto_close_on_disconnect
        )

    /**
     * Holds the pending auto-stop job. The setter cancels whatever job was stored before, so at
     * most one is pending, and assigning null cancels it.
     */
    private var scheduledAutoStop: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    private var previouslyConnected = false

    fun init() {
        scope.launchAndCollect(carConnectionState.state) { connected ->
            if (!connected) {
                // previouslyConnected starts false, so a disconnected first emission schedules
                // nothing; for states false, true, false only the third one schedules a stop.
                if (previouslyConnected && autoCloseEnabled) {
                    scheduleAutoStop()
                }
            } else {
                cancelAutoClose()
            }
            previouslyConnected = connected
        }
    }

    private fun cancelAutoClose() {
        scheduledAutoStop?.let {
            AppLogger.i { "Canceling auto close" }
            scheduledAutoStop = null
        }
    }

    private fun scheduleAutoStop() {
        AppLogger.i { "Scheduling auto close in [${DELAY_SEC.seconds.inWholeSeconds}s]" }
        scheduledAutoStop = scope.launch {
            context.showToast(R.string.android_auto_notification_autostop)
            delay(DELAY_SEC.seconds)
            // The broadcast goes out only if a reconnect has not cancelled the job during the
            // delay.
            if (isActive) {
                context.sendBroadcast(Intent("net.ixdavel.blitzerde.CLOSE_APP"))
            }
        }
    }

    private companion object {
        const val DELAY_SEC = 5L
    }

}
