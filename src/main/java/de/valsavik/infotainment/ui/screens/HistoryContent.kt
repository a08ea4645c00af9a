/*
 * Wraps the history screen for use inside an animated-visibility block, passing the caller's
 * modifier extended to fill the available size.
 */
package de.valsavik.infotainment.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import de.valsavik.infotainment.ui.screens.history.HistoryScreen

// History screen content; closing it hides the history
internal class HistoryContent(private val modifier: Modifier, private val showHistory: MutableState<Boolean>) {
    @Composable
    context(visibility: AnimatedVisibilityScope)
    operator fun invoke() {
        // Close only writes the shared flag; hiding the content is left to whatever reads
        // showHistory.
        HistoryScreen(modifier.fillMaxSize(), onClose = { showHistory.value = false })
    }
}
