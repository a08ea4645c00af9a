package com.ellavio.blitzerde.feature.quicksettings

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ellavio.blitzerde.screens.content.map.MainViewSelection
import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

/**
 * Every callback defaults to a no-op, so callers and previews can pass only the handlers they
 * need.
 */
@Composable
fun QuickSettingsBottomSheetPortrait(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onTabSelected: (Int) -> Unit = {},
    onClose: () -> Unit = {},
    onVolumeChange: (Float) -> Unit = {},
    onMuteClick: () -> Unit = {},
    onSoundClick: () -> Unit = {},
    onNavClick: () -> Unit = {},
    onStartClick: () -> Unit = {},
    onStopClick: () -> Unit = {},
    onDetailClick: () -> Unit = {},
    onRefresh: () -> Unit = {},
    onAudioTab: () -> Unit = {},
    onViewTab: () -> Unit = {},
    onViewSelected: (MainViewSelection) -> Unit = {},
    onFooterClick: () -> Unit = {},
) {
    Column(
        modifier = modifier
            .background(PrimitiveColors.grey800)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BottomSheetHandle()
        // The lambda receives the animated target index rather than reading state.tabIndex, so
        // during the transition the outgoing header still runs the action for its own tab.
        AnimatedContent (targetState = state.tabIndex) { tabIndex ->
            // Clicking the header opens the action belonging to the currently shown tab
            SelectionHeader(tabIndex, onClick = {
                when (tabIndex) {
                    // The when has no else branch, so an index that matches neither AUDIO nor VIEW
                    // makes the header click do nothing.
                    QuickSettingsBottomSheetViewModel.UiState.Tab.AUDIO.tabIndex -> {
                        onAudioTab()
                    }
                    QuickSettingsBottomSheetViewModel.UiState.Tab.VIEW.tabIndex -> {
                        onViewTab()
                    }
                }
            },)
        }
        // Content is padded by contentSpacingXL on all sides.
        QuickSettingsContent(
            state = state,
            modifier = modifier
                .padding(
                    horizontal = PrimitiveSizes.contentSpacingXL,
                    vertical = PrimitiveSizes.contentSpacingXL
                ),
            onClose = onClose,
            onVolumeChange = onVolumeChange,
            onMuteClick = onMuteClick,
            onSoundClick = onSoundClick,
            onNavClick = onNavClick,
            onStartClick = onStartClick,
            onStopClick = onStopClick,
            onDetailClick = onDetailClick,
            onRefresh = onRefresh,
            onViewSelected = onViewSelected,
            onFooterClick = onFooterClick,
        )
        // The tab selector appears only when there are at least two tabs.
        if (state.tabs.size > 1) {
            BottomSelection(state.tabIndex, onTabSelected = { onTabSelected(it) })
        }
    }
}
