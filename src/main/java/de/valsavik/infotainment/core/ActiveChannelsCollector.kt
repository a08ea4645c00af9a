/*
 * Forwards each channel state's active channels to the activity repository as a fresh list, but
 * only while the component is enabled; otherwise the update is logged and dropped.
 */
package de.valsavik.infotainment.core

import de.valsavik.infotainment.core.logger.SdkLogger

import kotlinx.coroutines.flow.FlowCollector

internal class ActiveChannelsCollector(private val component: InfotainmentComponent, private val repository: ActivityRepository) : FlowCollector<ChannelRepository.State> {
    override suspend fun emit(value: ChannelRepository.State) {
        if (component.enabled) {
            repository.activeChannelsUpdated(value.activeChannels.toList())
        } else {
            SdkLogger.i("InfotainmentComponent") { "Skipping active channel update, component not enabled." }
        }
    }
}
