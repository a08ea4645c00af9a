package com.ellavio.blitzerde.feature.quicksettings

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ellavio.blitzerde.screens.content.map.MainViewSelection
import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

/**
 * Landscape quick-settings sheet: a tab header, scrollable settings content, and tab buttons at
 * the bottom.
 */
@Composable
fun QuickSettingsBottomSheetLandscape(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onTabSelected: (Int) -> Unit = {},
    onTabClick: () -> Unit = {},
    onVolumeChange: (Float) -> Unit = {},
    onMute: () -> Unit = {},
    onUnmute: () -> Unit = {},
    onSettingOne: () -> Unit = {},
    onSettingTwo: () -> Unit = {},
    onSettingThree: () -> Unit = {},
    onSettingFour: () -> Unit = {},
    onSettingFive: () -> Unit = {},
    onSettingSix: () -> Unit = {},
    onSettingSeven: () -> Unit = {},
    onMapSelected: (MainViewSelection) -> Unit = {},
    onSettingEight: () -> Unit = {},
) {
    // These two callbacks go only to the header and are not passed to QuickSettingsContent.
    val onAudioClick = onSettingSix
    val onViewClick = onSettingSeven
    Column(
        modifier = modifier
            .background(PrimitiveColors.grey800)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BottomSheetHandle()
        // Uses the lambda's index rather than state.tabIndex, so a header that is animating out
        // keeps its own tab's click action.
        AnimatedContent(targetState = state.tabIndex) {
            SelectionHeader(selection = it, onClick = {
                if (it == QuickSettingsBottomSheetViewModel.UiState.Tab.AUDIO.tabIndex) {
                    onAudioClick()
                } else if (it == QuickSettingsBottomSheetViewModel.UiState.Tab.VIEW.tabIndex) {
                    onViewClick()
                }
            })
        }
        Spacer(Modifier.height(PrimitiveSizes.contentSpacingM))
        val scrollState = rememberScrollState()
        // weight(1f) gives the content the height left over, keeping the bottom selection visible;
        // anything taller scrolls.
        QuickSettingsContent(
            state = state,
            modifier = modifier
                .weight(1f)
                .padding(start = PrimitiveSizes.contentSpacingL, end = PrimitiveSizes.contentSpacingL)
                .verticalScroll(scrollState),
            onTabClick = onTabClick,
            onVolumeChange = onVolumeChange,
            onMute = onMute,
            onUnmute = onUnmute,
            onSettingOne = onSettingOne,
            onSettingTwo = onSettingTwo,
            onSettingThree = onSettingThree,
            onSettingFour = onSettingFour,
            onSettingFive = onSettingFive,
            onMapSelected = onMapSelected,
            onSettingEight = onSettingEight,
        )
        // The tab switcher is hidden when there is only one tab, since there is nothing to switch
        // to.
        if (state.tabs.size > 1) {
            BottomSelection(selection = state.tabIndex, { option ->
                onTabSelected(option)
            })
        }
    }
}
