package com.ellavio.blitzerde.feature.quicksettings

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ellavio.blitzerde.screens.content.map.MainViewSelection

// Switches between the audio and view tabs of the quick settings.
@Composable
fun QuickSettingsContent(
  state: QuickSettingsBottomSheetViewModel.UiState,
  modifier: Modifier = Modifier,
  onClose: () -> Unit = {},
  onVolumeChange: (Float) -> Unit = {},
  onAudioReset: () -> Unit = {},
  onAudioMute: () -> Unit = {},
  onAudioEqualizer: () -> Unit = {},
  onAudioBoost: () -> Unit = {},
  onViewReset: () -> Unit = {},
  onViewDarkMode: () -> Unit = {},
  onViewOption: () -> Unit = {},
  onTabSelected: (MainViewSelection) -> Unit = {},
  onViewApply: () -> Unit = {},
) {
  // Keyed on tabIndex, so changing the tab animates between the two panels. The branches match the
  // lambda's tabIndex, not state.tabIndex, so the outgoing panel keeps its own tab during the
  // transition.
  AnimatedContent(
    modifier = modifier,
    targetState = state.tabIndex,
  ) { tabIndex ->
    when (tabIndex) {
      // There is no else branch, so a tabIndex matching neither tab renders an empty panel.
      QuickSettingsBottomSheetViewModel.UiState.Tab.AUDIO.tabIndex -> {
        AudioContent(
          state = state,
          onClose = onClose,
          onVolumeChange = onVolumeChange,
          onAudioReset = onAudioReset,
          onAudioMute = onAudioMute,
          onAudioEqualizer = onAudioEqualizer,
          onAudioBoost = onAudioBoost,
        )
      }
      QuickSettingsBottomSheetViewModel.UiState.Tab.VIEW.tabIndex -> {
        // The view panel gets no onClose; only the audio panel can trigger it.
        ViewContent(
          state = state,
          onViewReset = onViewReset,
          onViewDarkMode = onViewDarkMode,
          onViewOption = onViewOption,
          onTabSelected = onTabSelected,
          onViewApply = onViewApply,
        )
      }
    }
  }
}
