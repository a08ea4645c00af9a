package com.ellavio.blitzerde.screens.quicksettings

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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

@Composable
fun QuickSettingsBottomSheetLandscape(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    selection: Selection = Selection.AUDIO,
    hideBottomSelection: Boolean = false,
    onSelectionChange: (Selection) -> Unit = {},
    onClose: () -> Unit = {},
    onBrightnessChange: (Float) -> Unit = {},
    onWifiClick: () -> Unit = {},
    onBluetoothClick: () -> Unit = {},
    onLocationClick: () -> Unit = {},
    onMuteClick: () -> Unit = {},
    onRotationClick: () -> Unit = {},
    onFlashlightClick: () -> Unit = {},
    onAirplaneClick: () -> Unit = {},
    onShowAllAudioSettingsClick: () -> Unit = {},
    onShowAllViewSettingsClick: () -> Unit = {},
) {
    // Seeded once from selection. A later, different selection argument does not reset it, so only
    // taps in BottomSelection change it.
    var selectionState by remember { mutableStateOf(selection) }

    Column(
        modifier = modifier
            .background(PrimitiveColors.grey800)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BottomSheetHandle()
        // The lambda reads it rather than selectionState, so the outgoing header keeps its own
        // label and click target while the transition runs.
        AnimatedContent(targetState = selectionState) {
            SelectionHeader(it, onClick = {
                when (it) {
                    Selection.AUDIO -> onShowAllAudioSettingsClick()
                    Selection.VIEW -> onShowAllViewSettingsClick()
                }
            })
        }
        Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingM))
        val scrollState = rememberScrollState()
        // weight(1f) gives the content the height left between header and bottom bar. Padding is
        // applied before verticalScroll, so it stays fixed around the scrolling area.
        QuickSettingsContent(
            state,
            selectionState,
            modifier
                .weight(1f)
                .padding(
                    start = PrimitiveSizes.contentSpacingL,
                    end = PrimitiveSizes.contentSpacingL,
                )
                .verticalScroll(scrollState),
            onClose,
            onBrightnessChange,
            onWifiClick,
            onBluetoothClick,
            onLocationClick,
            onMuteClick,
            onRotationClick,
            onFlashlightClick,
            onAirplaneClick,
        )
        // When hidden, the selection stays at its initial value for this sheet's lifetime.
        if (!hideBottomSelection) {
            // The caller is notified and the local state is updated, so the header and content
            // switch at once.
            BottomSelection(selectionState) {
                onSelectionChange(it)
                selectionState = it
            }
        }
    }
}
