package de.valsavik.infotainment.core

import de.valsavik.infotainment.core.datasource.InfotainmentClient
import de.valsavik.infotainment.core.logger.SdkLogger
import de.valsavik.infotainment.core.model.Channel
import de.valsavik.infotainment.core.model.Rating
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Keeps the channel list, the active channel set and a loading flag in one StateFlow, and writes
 * the ids of the active set to activeChannelStorage after every enable or disable.
 */
public class ChannelRepository(
    private val scope: CoroutineScope,
    private val activeChannelStorage: ActiveChannelStorage,
    private val infotainmentClient: InfotainmentClient
) {

    private companion object {
        private const val TAG = "ChannelRepository"
    }

    /**
     * Loading starts true and turns false once updateChannelsInternal runs or a refreshChannels
     * fetch fails.
     */
    public data class State(
        val channels: List<Channel>,
        val activeChannels: Set<Channel> = setOf(),
        val loading: Boolean = true,
    ) {
    }

    private val mutableState = MutableStateFlow(
        State(channels = listOf())
    )

    public val state: StateFlow<State> = mutableState

    public val channels: List<Channel>
        get() = mutableState.value.channels

    public suspend fun getOrFetchChannels(): List<Channel> {
        // A non-empty list counts as cached, so an empty backend result means the next call
        // fetches again.
        if (mutableState.value.channels.isNotEmpty()) {
            return mutableState.value.channels
        }
        // On failure the state is left as it was, so the caller gets the current list, which may
        // still be empty.
        infotainmentClient.getChannels().onSuccess { channels ->
            SdkLogger.i(TAG) { "Fetched ${channels.size} channels." }
            updateChannelsInternal(channels)
        }.onFailure {
            SdkLogger.e(TAG, it) { "Failed to initialize session: $it" }
        }
        return mutableState.value.channels
    }

    public fun getChannel(channelId: String): Channel? {
        return mutableState.value.channels.find { it.id == channelId }
    }

    /**
     * Matching by id rather than by equality means an active entry still counts after other fields
     * of the channel have changed.
     */
    public fun isActive(channelId: String): Boolean {
        return mutableState.value.activeChannels.any { it.id == channelId }
    }

    public fun toggleChannelActive(channel: Channel) {
        // Active state is matched by id, as in isActive.
        if (isActive(channel.id)) {
            disableChannel(channel)
        } else {
            enableChannel(channel)
        }
    }

    private fun enableChannel(channel: Channel) {
        // Only enable if the channel is available
        if (!channel.available) {
            SdkLogger.i(TAG) { "Channel ${channel.name} (${channel.id}) is not available and cannot be enabled." }
            return
        }
        mutableState.update { state ->
            state.copy(
                activeChannels = state.activeChannels + channel,
            )
        }
        SdkLogger.i(TAG) { "Enabled channel: ${channel.name} (${channel.id})" }
        // The whole active set is written again, as ids read back from the state after the update,
        // not only the id just added.
        activeChannelStorage.updateActiveChannelIds(
            mutableState.value.activeChannels.map {
                it.id
            }
        )
    }

    private fun disableChannel(channel: Channel) {
        mutableState.update { state ->
            state.copy(
                activeChannels = state.activeChannels.filterNot { it.id == channel.id }.toSet(),
            )
        }
        SdkLogger.i(TAG) { "Disabled channel: ${channel.name} (${channel.id})" }
        activeChannelStorage.updateActiveChannelIds(
            mutableState.value.activeChannels.map {
                it.id
            }
        )
    }

    public fun setRating(channelId: String, rating: Rating) {

        // An unknown id returns here, with no state change and no backend call.
        val channel = mutableState.value.channels.find { it.id == channelId } ?: return

        // Uncheck the rating if it exists
        val newRating = if (rating == channel.rating) Rating.NONE else rating

        mutableState.update { currentState ->
            // update the channel's rating then update channels
            val updatedChannels = currentState.channels.toMutableList()
            // The copy comes from the channel read before update, so its other fields are those of
            // that earlier snapshot.
            val updatedChannel = channel.copy(rating = newRating)
            val channelIndex = updatedChannels.indexOfFirst { it.id == channelId }
            if (channelIndex != -1) {
                updatedChannels[channelIndex] = updatedChannel
            } else {
                // This appends the channel if it left the list between the lookup above and this
                // update.
                updatedChannels.add(updatedChannel)
            }
            currentState.copy(channels = updatedChannels)
        }

        // The local rating is already set before the backend call and is not reverted if
        // rateChannel fails.
        scope.launch {
            infotainmentClient.rateChannel(channelId, newRating).onFailure {
                it.printStackTrace()
            }
        }
    }

    public fun enableAllChannels() {
        // Unavailable channels are skipped by the check in enableChannel, and storage is written
        // once for each channel enabled.
        channels.forEach { channel ->
            enableChannel(channel)
        }
    }

    /**
     * Fetches the list of channels from the backend and updates the repository.
     * If the fetch fails, logs the error.
     */
    public suspend fun refreshChannels() {
        SdkLogger.d(TAG) { "Refreshing channels from backend..." }
        // The flag stays true until the fetch result arrives.
        mutableState.update { it.copy(loading = true) }
        infotainmentClient.getChannels().onFailure {
            SdkLogger.e(TAG, it) { "Failed to refresh channels: $it" }
            mutableState.update { it.copy(loading = false) }
        }.onSuccess { channels ->
            SdkLogger.i(TAG) { "Fetched ${channels.size} channels." }
            updateChannelsInternal(channels)
        }
    }

    internal fun setChannels(channels: List<Channel>) {
        // Call this method when you have a list of channels to set
        updateChannelsInternal(channels)
    }

    /**
     * The active set is rebuilt from the stored ids, keeping only channels that are both stored
     * and available. For example, stored {a, b} with fetched a (available), b (unavailable) and c
     * gives {a}. Storage itself is not rewritten here.
     */
    private fun updateChannelsInternal(channels: List<Channel>) {
        mutableState.update { currentState ->
            currentState.copy(
                channels = channels,
                activeChannels = channels.filter {
                    // Storage is read once for each channel inside the update lambda, which may
                    // run more than once if the state changes at the same time.
                    val isEnabled = activeChannelStorage.getActiveChannelIds().contains(it.id)
                    // Only include if enabled in settings AND available from backend
                    isEnabled && it.available
                }.toSet(),
                loading = false
            )
        }
    }

}
