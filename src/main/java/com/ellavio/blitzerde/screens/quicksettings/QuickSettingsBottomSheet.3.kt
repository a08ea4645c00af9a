package com.ellavio.blitzerde.screens.quicksettings

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

/**
 * Portrait quick-settings sheet: a handle, an animated header for the current selection, the
 * options for that selection, and an optional switch between AUDIO and VIEW.
 */
@Composable
fun QuickSettingsBottomSheetPortrait(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    selection: Selection = Selection.AUDIO,
    onSelectionChange: (Selection) -> Unit = {},
    hideBottomSelection: Boolean = false,
    onClose: () -> Unit = {},
    onVolumeChange: (Float) -> Unit = {},
    onOption3: () -> Unit = {},
    onOption4: () -> Unit = {},
    onOption5: () -> Unit = {},
    onOption6: () -> Unit = {},
    onOption7: () -> Unit = {},
    onOption8: () -> Unit = {},
    onOption9: () -> Unit = {},
    onShowAllAudioSettingsClick: () -> Unit = {},
    onShowAllViewSettingsClick: () -> Unit = {},
) {
    // The parameter only seeds this state. Since remember has no key, later changes to the
    // passed-in selection are ignored after the first composition, and from then on only the
    // bottom selection changes it.
    var selection: Selection by remember { mutableStateOf(selection) }

    Column(
        modifier = modifier.background(PrimitiveColors.grey800).fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Grab indicator
        BottomSheetHandle()

        // Selection header
        AnimatedContent(targetState = selection) { targetSelection ->
            // The click listener of the entire row must depend on the current selection
            // as the selection can change without changing the click listener (VIEW <-> AUDIO)
            val onHeaderClick = {
                when (targetSelection) {
                    Selection.AUDIO -> onShowAllAudioSettingsClick()
                    Selection.VIEW -> onShowAllViewSettingsClick()
                }
            }
            SelectionHeader(
                selection = targetSelection,
                onClick = onHeaderClick,
            )
        }

        // Show quick settings
        QuickSettingsContent(
            modifier =
                modifier.padding(
                    horizontal = PrimitiveSizes.contentSpacingL,
                    vertical = PrimitiveSizes.contentSpacingL,
                ),
            state = state,
            selection = selection,
            onClose = onClose,
            onVolumeChange = onVolumeChange,
            onOption3 = onOption3,
            onOption4 = onOption4,
            onOption5 = onOption5,
            onOption6 = onOption6,
            onOption7 = onOption7,
            onOption8 = onOption8,
            onOption9 = onOption9,
        )

        // When hidden, nothing here can change the selection, so the sheet stays on its initial
        // selection.
        if (!hideBottomSelection) {
            // Bottom selection
            BottomSelection(selection = selection) { newSelection ->
                onSelectionChange(newSelection)
                // The caller is told first, but this local write is what switches the header and
                // content. Without it the sheet would keep showing the old selection.
                selection = newSelection
            }
        }
    }
}
