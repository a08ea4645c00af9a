/*
 * Returns a callback that clears the channel selection by setting it to null.
 */
package de.valsavik.infotainment.ui.screens.main

import androidx.compose.runtime.MutableState

internal fun channelResetCallback(selectedChannelId: MutableState<String?>): () -> Unit =
    { selectedChannelId.value = null }
