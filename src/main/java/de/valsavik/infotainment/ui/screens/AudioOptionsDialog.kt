/*
 * Shows an audio settings dialog with four mutually exclusive audio modes and a separate manual
 * voice-audio toggle, driven by a view model's state. The public composable collects the state and
 * wires the view model callbacks. It passes them to a stateless private overload, which the
 * preview also uses. A chosen mode travels as its list position, is converted to UiState.Audio by
 * toAudio, and is mapped back by getItemIndex to mark the selected row. The label list order and
 * both mappings must stay aligned.
 */
package de.valsavik.infotainment.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import de.valsavik.infotainment.ui.composables.DialogContainer
import de.valsavik.infotainment.ui.screens.AudioOptionsDialogViewModel.UiState

@Composable
fun AudioOptionsDialog(
    model: AudioOptionsDialogViewModel = viewModel(),
    onConfirm: (() -> Unit)? = null,
    onDismissRequest: () -> Unit,
) {
    // Reading the collected value here makes this composable recompose whenever the view model
    // emits a new state.
    val state = model.state.collectAsState().value

    AudioOptionsDialog(
        state = state,
        onManualPlaybackClick = model::onManualPlaybackClick,
        onAudioOptionSelected = { index ->
            model.onAudioOptionSelected(index.toAudio())
            onDismissRequest()
        },
        onConfirm = onConfirm,
        onDismissRequest = onDismissRequest,
    )
}

// Position of the audio option in the options list shown by the dialog.
private fun AudioOptionsDialogViewModel.UiState.Audio.getItemIndex(): Int {
    // These positions must match the label order in AudioOptionsContent and the inverse in
    // toAudio. For example, DISABLED_FOR_SESSION gives 2, the third label.
    return when (this) {
        UiState.Audio.ENABLED -> 0
        UiState.Audio.DISABLED_TEMPORARILY -> 1
        UiState.Audio.DISABLED_FOR_SESSION -> 2
        UiState.Audio.DISABLED -> 3
    }
}

/**
 * Any index outside 0..3, such as -1 or 4, falls back to ENABLED rather than failing.
 */
private fun Int.toAudio(): UiState.Audio {
    return when (this) {
        0 -> UiState.Audio.ENABLED
        1 -> UiState.Audio.DISABLED_TEMPORARILY
        2 -> UiState.Audio.DISABLED_FOR_SESSION
        3 -> UiState.Audio.DISABLED
        else -> UiState.Audio.ENABLED
    }
}

/**
 * Takes plain state and callbacks, so it can be rendered, as in the preview, without a view model.
 */
@Composable
private fun AudioOptionsDialog(
    state: AudioOptionsDialogViewModel.UiState,
    onManualPlaybackClick: () -> Unit,
    onAudioOptionSelected: (Int) -> Unit,
    onConfirm: (() -> Unit)? = null,
    onDismissRequest: () -> Unit,
) {
    DialogContainer(
        title = "Audio",
        onCloseClick = onDismissRequest,
        onConfirm = onConfirm,
    ) {
        AudioOptionsContent(
            state = state,
            onManualPlaybackClick = onManualPlaybackClick,
            onAudioOptionSelected = onAudioOptionSelected,
        )
    }
}

@Composable
private fun AudioOptionsContent(
    state: AudioOptionsDialogViewModel.UiState,
    onManualPlaybackClick: () -> Unit,
    onAudioOptionSelected: (Int) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The list positions of these labels are the indices passed to onAudioOptionSelected, so
        // reordering them means updating both mapping functions.
        val options = listOf(
            "An",
            "Schlummern für 30 Min",
            "Aus bis App-Neustart",
            "Aus",
        )

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .heightIn(max = 500.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(options.size) {
                val option = options[it]
                val radioOptionPadding = Modifier.padding(12.dp)
                // Copies the position into a local so each row's click lambda reports its own
                // index.
                val itemIndex = it
                // Exactly one of the four rows is selected, because getItemIndex gives every enum
                // value a distinct index in 0..3.
                val selected = itemIndex == state.audio.getItemIndex()

                RadioOptionRow(
                    selected = selected,
                    text = option,
                    onClick = { onAudioOptionSelected(itemIndex) },
                    modifier = radioOptionPadding,
                )
            }

            item {
                Text(
                    modifier = Modifier.padding(4.dp),
                    text = "Audio funktioniert nicht?",
                )
            }

            item {
                Text(
                    modifier = Modifier.padding(4.dp),
                    text = "Muss die Navigation laufen, da manche Head-Units die Berechtigung für die Sprachausgabe nicht erteilen?",
                )
            }

            // This row reflects state.manualPlayback independently of the audio mode. Its click
            // goes straight to the model and, unlike the mode rows, does not dismiss the dialog.
            item {
                RadioOptionRow(
                    selected = state.manualPlayback,
                    text = "Manuelle Sprachaudioausgabe",
                    onClick = onManualPlaybackClick,
                    modifier = Modifier.padding(12.dp),
                )
            }
        }
    }
}

@Composable
@Preview
fun AudioOptionsDialogPreview() {
    // Calls the stateless overload with fixed state and no-op callbacks, so no view model is
    // created.
    AudioOptionsDialog(
        state = UiState(
            audio = UiState.Audio.ENABLED,
            manualPlayback = false,
        ),
        onManualPlaybackClick = {},
        onAudioOptionSelected = {},
        onConfirm = {},
        onDismissRequest = {},
    )
}
