/*
 * Renders the channel screen for the id stored in a shared Ref; backing out of that screen sets
 * the caller's selected id to null.
 */
package de.valsavik.infotainment.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.node.Ref
import de.valsavik.infotainment.ui.screens.channel.ChannelScreen

// Channel screen content, shown while a channel id is selected
internal class ChannelScreenContent(private val ref: Ref<Any?>, private val viewModel: InfotainmentScreenViewModel, private val selectedChannelId: MutableState<String?>) {
    @Composable
    context(visibility: AnimatedVisibilityScope)
    operator fun invoke() {
        val value = ref.value
        // Draws nothing while the Ref holds null; otherwise the value is expected to be a String
        // id.
        value?.let {
            val channelId = it as String
            ChannelScreen(channelId, onPremiumClick = { viewModel.onPremiumClicked() }) { selectedChannelId.value = null }
        }
    }
}
