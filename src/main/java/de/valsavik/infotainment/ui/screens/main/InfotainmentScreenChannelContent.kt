/*
 * Builds animated-visibility content that shows the channel screen for the id held in ref.
 */
package de.valsavik.infotainment.ui.screens.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.node.Ref
import de.valsavik.infotainment.ui.screens.channel.ChannelScreen

internal fun channelContent(
    ref: Ref<String?>,
    selectedChannelId: MutableState<String?>,
): (@Composable AnimatedVisibilityScope.() -> Unit) =
    {
        // Nothing is shown once the selection has been cleared
        ref.value?.apply {
            // remember keeps one back callback across recompositions, and pressing back nulls
            // selectedChannelId, not ref.
            ChannelScreen(
                channelId = this,
                onBackPress = remember { channelResetCallback(selectedChannelId) },
            )
        }
    }
