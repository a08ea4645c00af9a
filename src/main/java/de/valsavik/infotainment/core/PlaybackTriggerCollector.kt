/*
 * Forwards each non-null active trigger to the component's playback repository; null emissions are
 * ignored.
 */
package de.valsavik.infotainment.core

import de.valsavik.infotainment.core.model.Trigger

import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackTriggerCollector(private val component: InfotainmentComponent) : FlowCollector<Trigger?> {
    override suspend fun emit(value: Trigger?) {
        value?.let {
            component.playbackRepository.handlePlayback(value)
        }
    }
}
