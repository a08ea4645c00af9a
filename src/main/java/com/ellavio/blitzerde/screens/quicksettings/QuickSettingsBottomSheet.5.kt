package com.ellavio.blitzerde.screens.quicksettings

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.components.Category
import com.ellavio.blitzerde.shared.compose.components.CategorySelection
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

// Reads the selection held by the landscape bottom sheet's state.
private fun landscapeSelection(state: MutableState<Selection>): Selection {
    return state.value
}

/**
 * Holds no state; the caller owns the selection and must feed the change back in.
 */
@Composable
private fun BottomSelection(selection: Selection, onSelectionChange: (Selection) -> Unit) {
    Column {
        // Thin divider line above the category tabs
        Box(
            modifier = Modifier.fillMaxWidth().height(1.dp).background(PrimitiveColors.greyWhite10)
        )
        // List order sets the tab indices: audio is 0 and view is 1, matching the `when` below.
        val categories = listOf(
            Category(
                stringResource(R.string.settings_audio_title),
                R.drawable.ic_quick_settings_section_audio_outlined,
                R.drawable.ic_quick_settings_section_audio_filled
            ),
            Category(
                stringResource(R.string.settings_view_title),
                R.drawable.ic_quick_settings_section_view_outlined,
                R.drawable.ic_quick_settings_section_view_filled
            )
        )
        val selectedIndex = when (selection) {
            Selection.AUDIO -> 0
            Selection.VIEW -> 1
        }
        // The tab callback maps index 1 to VIEW and every other index, including any out-of-range
        // value, to AUDIO, so this mapping and the `when` above must change together with the list
        // order.
        CategorySelection(categories, selectedIndex) { index ->
            onSelectionChange(if (index == 1) Selection.VIEW else Selection.AUDIO)
        }
    }
}

/**
 * Every handler defaults to a no-op, so any left unset does nothing when tapped.
 */
@Composable
fun QuickSettingsContent(
    state: QuickSettingsBottomSheetViewModel.UiState,
    selection: Selection,
    modifier: Modifier = Modifier,
    onUserVolumeClick: () -> Unit = {},
    onUserVolumeChange: (Float) -> Unit = {},
    onTestSoundClick: () -> Unit = {},
    onOutputTypeClick: () -> Unit = {},
    onWarningAudioClick: () -> Unit = {},
    onAudioStateClick: () -> Unit = {},
    onTrafficClick: () -> Unit = {},
    onMapStyleModeClick: () -> Unit = {},
    onCameraModeClick: () -> Unit = {}
) {
    // Branch on `targetSelection`, not `selection`, so the outgoing pane keeps showing its own
    // section while the transition runs.
    AnimatedContent(targetState = selection, modifier = modifier) { targetSelection ->
        when (targetSelection) {
            Selection.AUDIO -> AudioContent(
                state,
                onUserVolumeClick = onUserVolumeClick,
                onUserVolumeChange = onUserVolumeChange,
                onTestSoundClick = onTestSoundClick,
                onOutputTypeClick = onOutputTypeClick,
                onWarningAudioClick = onWarningAudioClick,
                onAudioStateClick = onAudioStateClick
            )
            Selection.VIEW -> ViewContent(
                state,
                onTrafficClick = onTrafficClick,
                onMapStyleModeClick = onMapStyleModeClick,
                onCameraModeClick = onCameraModeClick
            )
        }
    }
}
