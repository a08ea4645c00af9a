/*
 * Captures the UI state, nine callbacks and a modifier at construction and forwards them unchanged
 * to InfotainmentScreen when invoked, so that screen call can be stored and run later as a
 * composable object.
 */
package de.valsavik.infotainment.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Two callbacks receive the tapped channel entry; the rest take no arguments.
 */
internal class InfotainmentScreenLambda13(private val state: InfotainmentScreenViewModel.UiState, private val onChannelClick: (InfotainmentScreenViewModel.UiState.Entry) -> Unit,
                                                 private val onChannelSelectClick: (InfotainmentScreenViewModel.UiState.Entry) -> Unit,
                                                 private val onHistoryClick: () -> Unit,
                                                 private val onSurveyClick: () -> Unit,
                                                 private val onPremiumClick: () -> Unit,
                                                 private val onFeedbackClick: () -> Unit,
                                                 private val onAudioClick: () -> Unit,
                                                 private val onSoundSettingsClick: () -> Unit,
                                                 private val onRefreshClick: () -> Unit,
                                                 private val modifier: Modifier) {
    @Composable
    operator fun invoke(){
        // Arguments are passed by position, so any added or reordered constructor parameter must
        // still line up with InfotainmentScreen's parameter list.
        InfotainmentScreen(state, onChannelClick, onChannelSelectClick, onHistoryClick, onSurveyClick, onPremiumClick, onFeedbackClick, onAudioClick, onSoundSettingsClick, onRefreshClick, modifier)
    }
}
