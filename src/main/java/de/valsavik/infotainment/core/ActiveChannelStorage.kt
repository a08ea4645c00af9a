package de.valsavik.infotainment.core

interface ActiveChannelStorage {
    val activeChannelIds: List<String>

    fun updateActiveChannelIds(channelIds: List<String>)
}
