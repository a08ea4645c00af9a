/*
 * Feeds the metric dispatcher from a running infotainment component. start attaches the component,
 * then launches three coroutines. Two of them keep baseline properties in MetricDispatcher current
 * as component and channel state change, so every later metric carries them. The third sends one
 * session event once the component reports it is initialized.
 */
package de.valsavik.infotainment.core.metrics

import de.valsavik.infotainment.core.InfotainmentComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first

internal class MetricBaselineCollector {

    /**
     * SupervisorJob keeps a failure in one collector from cancelling the other two.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    fun start(infotainmentComponent: InfotainmentComponent) {
        // Attached before any coroutine starts, so the session capture below can reach the
        // component; MetricDispatcher keeps only the first component attached.
        MetricDispatcher.attach(infotainmentComponent)

        scope.launch {
            infotainmentComponent.state.collect { state ->
                MetricDispatcher.register(
                    key = Keys.AUDIO_ENABLED,
                    value = state.enabledState == InfotainmentComponent.EnabledState.Enabled,
                )

                MetricDispatcher.register(
                    key = Keys.MANUAL_PLAYBACK_ENABLED,
                    value = state.manualPlayback,
                )

                MetricDispatcher.register(
                    key = Keys.PREMIUM_USER,
                    value = state.premiumAccess,
                )
            }
        }

        scope.launch {
            // drop(1) skips the first emission, so the channel count is registered only from the
            // second value on.
            infotainmentComponent.channelRepository.state
                .drop(1)
                .collect { state ->
                    MetricDispatcher.register(
                        key = Keys.ACTIVE_CHANNEL_COUNT,
                        value = state.activeChannels.size,
                    )
                }
        }

        scope.launch {
            // Suspends until a state with initialized set arrives, then finishes, so each start
            // call sends this event at most once.
            val state = infotainmentComponent.state.first { it.initialized }

            MetricDispatcher.capture(
                event = Session.EVENT,
                properties = mapOf(
                    Session.STATE to Session.INITIALIZED,
                    Keys.AUDIO_ENABLED to (state.enabledState == InfotainmentComponent.EnabledState.Enabled),
                ),
            )
        }
    }

    private object Keys {
        const val AUDIO_ENABLED = "audioEnabled"
        const val MANUAL_PLAYBACK_ENABLED = "manualPlaybackEnabled"
        const val PREMIUM_USER = "premiumUser"
        const val ACTIVE_CHANNEL_COUNT = "activeChannelCount"
    }

    private object Session {
        const val EVENT = "session"
        const val STATE = "state"
        const val INITIALIZED = "initialized"
    }
}
