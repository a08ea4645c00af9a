/*
 * Contract for reading and replacing the list of active channel IDs.
 */
package de.valsavik.infotainment.core

interface ActiveChannelStorage {
    fun getActiveChannelIds(): List<String>

    fun updateActiveChannelIds(channelIds: List<String>)
}
