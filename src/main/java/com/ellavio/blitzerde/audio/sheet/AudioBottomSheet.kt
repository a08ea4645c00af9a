/*
 * Shows the audio quick-settings bottom sheet: a custom-volume row with a test-sound button, and a
 * row of three tiles for output route, announcement trigger and mute state. Each value from the
 * view model's state flow re-sets the whole Compose content through onStateChanged, so the UI is
 * redrawn from the latest UiState alone. User actions go back to view model methods, most of them
 * after incrementing an analytics counter named by a string resource. Small helper functions map
 * the output enum and the boolean flags to drawable and string ids for the tiles.
 */
package com.ellavio.blitzerde.audio.sheet

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Checkbox
import androidx.compose.material.Slider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.compose.components.BottomSheetTopBar
import com.ellavio.blitzerde.compose.components.TileButton
import com.ellavio.blitzerde.miniapp.ui.LocalMiniAppTheme
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.audio.MuteDurationFormatter
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlin.time.Duration

@AndroidEntryPoint
class AudioBottomSheet : Hilt_AudioBottomSheet() {

    companion object {
        /**
         * Weight of the slider column against the test button's weight of 1f: in a 400dp row the
         * column gets 320dp and the button up to 80dp.
         */
        private const val SLIDER_WEIGHT = 4f
    }

    /**
     * Scoped to this fragment and created lazily on first access, which happens when the state
     * collection starts in onViewCreated.
     */
    private val viewModel: AudioBottomSheetViewModel by viewModels()
    /**
     * The host assigns this. The default does nothing, so a settings tap is only counted in
     * analytics until a real callback is set.
     */
    var onSettingsClicked: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle rather than the fragment's, so collection ends when the view
        // is destroyed and starts again with a new view.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.state.collect { onStateChanged(it) }
        }
    }

    /**
     * Replaces the full composition on every state value. The safe call skips rendering while
     * composeView is null. Content must supply a ColumnScope receiver, because
     * AudioBottomSheetContent is declared as a ColumnScope extension.
     */
    private fun onStateChanged(state: AudioBottomSheetViewModel.UiState) {
        composeView?.setContent {
            Content {
                AudioBottomSheetContent(state)
            }
        }
    }

    @Composable
    private fun ColumnScope.AudioBottomSheetContent(
        uiState: AudioBottomSheetViewModel.UiState
    ) {
        BottomSheetHandle(Modifier.background(colorResource(id = R.color.bottom_sheet_header_background)))
        // The trailing lambda is the settings action: it logs the click counter first and then
        // calls onSettingsClicked.
        BottomSheetTopBar(
            stringResource(id = R.string.audio_quicksettings_title),
            painterResource(id = R.drawable.ic_settings),
            Modifier.background(colorResource(id = R.color.bottom_sheet_header_background)),
            {
                AppAnalytics.incrementCounter(getString(R.string.metric_quick_settings_audio_settings_clicked))
                onSettingsClicked()
            }
        )
        // With Android Auto as the output, the volume row is drawn with alpha 0. It still takes
        // its layout space, so the tiles below do not move when the output changes.
        val volumeControlEnabledState =
            uiState.audioOutputState != AudioConfig.OutputTypeSelection.ANDROID_AUTO
        VolumeControl(
            userVolumeEnabled = uiState.userVolumeEnabled,
            userVolume = uiState.userVolume,
            audioEnabled = uiState.audioEnabled,
            alpha = if (volumeControlEnabledState) 1f else 0f,
            onCheckedChange = viewModel::onCheckedChanged,
            onVolumeChange = viewModel::onVolumeSliderChanged,
            onTestClick = {
                AppAnalytics.incrementCounter(getString(R.string.metric_quick_settings_audio_test_clicked))
                viewModel.onTestSoundClicked()
            },
        )

        // A 2dp gap lets the background show through as a divider between the volume row and the
        // tiles.
        Spacer(modifier = Modifier.height(2.dp))
        // The three lambdas are positional and must stay in the order output, trigger, sound state
        // to match the OptionButtons parameters.
        OptionButtons(
            uiState,
            {
                AppAnalytics.incrementCounter(getString(R.string.metric_quick_settings_audio_output_type_clicked))
                viewModel.onAudioOutputClicked()
            },
            {
                AppAnalytics.incrementCounter(getString(R.string.metric_quick_settings_audio_warnings_only_clicked))
                viewModel.onAudioTriggerClicked()
            },
            {
                AppAnalytics.incrementCounter(getString(R.string.metric_quick_settings_audio_sound_enabled_clicked))
                viewModel.onAudioStateClicked()
            }
        )
    }

    @Composable
    private fun VolumeControl(
        userVolumeEnabled: Boolean,
        userVolume: Float,
        audioEnabled: Boolean,
        alpha: Float,
        onCheckedChange: (Boolean) -> Unit = {},
        onVolumeChange: (Float) -> Unit = {},
        onTestClick: () -> Unit = {}
    ) {
        // SpaceBetween with weighted children puts the slider column on the left and the test
        // button on the right.
        Row(
            Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.bottom_sheet_header_cell_background)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            // fillMaxWidth together with the weight makes the column take its full weighted share,
            // not just the width of its content.
            Column(
                Modifier
                    .fillMaxWidth()
                    .weight(SLIDER_WEIGHT),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Checkbox(
                        checked = userVolumeEnabled,
                        onCheckedChange = onCheckedChange,
                        modifier = Modifier
                            .padding(start = 2.dp)
                            .alpha(alpha),
                        enabled = audioEnabled && alpha > 0f,
                    )
                    // The slider accepts input only when the custom volume box is checked, audio
                    // is on and the row is shown. The checkbox needs audio on and the row shown.
                    // With Slider's default range, userVolume is read as a value from 0f to 1f.
                    Slider(
                        value = userVolume,
                        onValueChange = onVolumeChange,
                        modifier = Modifier.alpha(alpha),
                        enabled = userVolumeEnabled && audioEnabled && alpha > 0f,
                    )
                }
                // Text sizes ignore the system font scale and follow the mini app theme scale instead
                Text(
                    stringResource(id = R.string.audio_quicksettings_custom_volume),
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                        .alpha(alpha),
                    color = Color.LightGray,
                    fontSize = (14 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor,
                    fontWeight = FontWeight.Normal,
                    letterSpacing = (0.25 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor
                )
            }
            // Passing false for fill lets the button be narrower than its weighted share, but
            // fillMaxWidth then stretches it to the largest width it is allowed. The button needs
            // audio on but does not check the custom volume box.
            TextButton(
                onClick = onTestClick,
                modifier = Modifier
                    .weight(1f, false)
                    .fillMaxWidth(),
                enabled = audioEnabled,
            ) {
                // Centered so that a label that wraps in the narrow button stays aligned.
                Text(
                    text = stringResource(id = R.string.audio_quicksettings_test_sound),
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    @Composable
    private fun OptionButtons(
        state: AudioBottomSheetViewModel.UiState,
        onAudioOutputClick: () -> Unit = {},
        onAudioTriggerClick: () -> Unit = {},
        onAudioStateClick: () -> Unit = {}
    ) {
        // A full-width Surface behind the tiles gives the 2dp spacers a surface colour to show as
        // dividers.
        Surface(modifier = Modifier.fillMaxWidth()) {
            // The row height is set to the children's minimum intrinsic height, so a tile with a
            // two-line label, such as the mute countdown, sets the height of the whole row.
            Row(
                modifier = Modifier.height(
                    IntrinsicSize.Min
                ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The output and trigger tiles accept taps only while audio is enabled.
                TileButton(
                    iconRes = getDrawableIdForAudioOutputState(state.audioOutputState),
                    text = getDescriptionForAudioOutputState(state.audioOutputState),
                    onClick = onAudioOutputClick,
                    enabled = state.audioEnabled
                )

                Spacer(modifier = Modifier.width(2.dp))

                TileButton(
                    iconRes = getDrawableIdForAudioTriggerState(state.navigationCommandsEnabled),
                    text = getDescriptionForAudioTriggerState(state.navigationCommandsEnabled),
                    onClick = onAudioTriggerClick,
                    enabled = state.audioEnabled
                )

                Spacer(modifier = Modifier.width(2.dp))

                // This tile gets no enabled argument, so audioEnabled does not gate it. That keeps
                // it usable for turning sound back on while muted.
                TileButton(
                    iconRes = getDrawableForAudioEnabledState(state.audioEnabled),
                    text = getDescriptionForAudioEnabledState(
                        state.audioEnabled,
                        state.muteDuration
                    ),
                    onClick = onAudioStateClick
                )
            }
        }
    }

    /**
     * The when is an expression over the enum, so it must be exhaustive. A new OutputTypeSelection
     * value will not compile until it is mapped here and in the description helper below.
     */
    private fun getDrawableIdForAudioOutputState(state: AudioConfig.OutputTypeSelection): Int {
        return when (state) {
            AudioConfig.OutputTypeSelection.SYSTEM -> R.drawable.ic_audio_quicksettings_output_system
            AudioConfig.OutputTypeSelection.DEVICE -> R.drawable.ic_audio_quicksettings_output_geraetelautsprecher
            AudioConfig.OutputTypeSelection.PHONE_CALL -> R.drawable.ic_audio_quicksettings_output_bluetooth_hfp
            AudioConfig.OutputTypeSelection.ANDROID_AUTO -> R.drawable.ic_audio_quicksettings_output_android_auto
        }
    }

    /**
     * Same four cases as the drawable mapping. SYSTEM is labelled as automatic output, not as
     * system output.
     */
    private fun getDescriptionForAudioOutputState(state: AudioConfig.OutputTypeSelection): String {
        return getString(
            when (state) {
                AudioConfig.OutputTypeSelection.SYSTEM -> R.string.audio_quicksettings_output_automatic
                AudioConfig.OutputTypeSelection.DEVICE -> R.string.audio_quicksettings_output_device_speaker
                AudioConfig.OutputTypeSelection.PHONE_CALL -> R.string.audio_quicksettings_output_hfp
                AudioConfig.OutputTypeSelection.ANDROID_AUTO -> R.string.audio_quicksettings_output_android_auto
            }
        )
    }

    /**
     * True selects the icon for warnings plus navigation commands. False selects the icon for
     * warnings only.
     */
    private fun getDrawableIdForAudioTriggerState(navigationCommandsEnabled: Boolean): Int {
        return when (navigationCommandsEnabled) {
            true -> R.drawable.ic_audio_quicksettings_trigger_warnings_navi
            false -> R.drawable.ic_audio_quicksettings_trigger_warnings
        }
    }

    /**
     * Mirrors the icon choice above, so the tile's icon and label always describe the same trigger
     * mode.
     */
    private fun getDescriptionForAudioTriggerState(navigationCommandsEnabled: Boolean): String {
        return when (navigationCommandsEnabled) {
            true -> getString(R.string.audio_quicksettings_trigger_warning_navi)
            false -> getString(R.string.audio_quicksettings_trigger_warning_only)
        }
    }

    /**
     * The icon shows the current state, not the action a tap will perform.
     */
    private fun getDrawableForAudioEnabledState(audioEnabled: Boolean): Int {
        return when (audioEnabled) {
            true -> R.drawable.ic_audio_quicksettings_sound_enabled
            false -> R.drawable.ic_audio_quicksettings_sound_disabled
        }
    }

    /**
     * Receives UiState.muteDuration. While audio is off and a duration exists, the label has two
     * lines, the disabled text and then the countdown from MuteDurationFormatter, joined by a
     * newline. With a null duration, only the disabled text is shown. While audio is on, the
     * duration is ignored.
     */
    private fun getDescriptionForAudioEnabledState(
        audioEnabled: Boolean,
        disabledUntil: Duration?
    ): String {
        return if (audioEnabled) {
            getString(R.string.audio_quicksettings_sound_enabled)
        } else {
            if (disabledUntil != null) {
                String.format(
                    Locale.getDefault(), "%s\n%s",
                    getString(R.string.audio_quicksettings_sound_disabled),
                    MuteDurationFormatter.formatCountdown(disabledUntil),
                )
            } else {
                getString(R.string.audio_quicksettings_sound_disabled)
            }
        }
    }

    /**
     * Renders the sheet from a fixed state: audio on, navigation commands on, system output and
     * the slider at the midpoint. muteDuration is left at the UiState default, and the Content
     * wrapper is the same one the live sheet uses.
     */
    @Composable
    private fun ScreenContentPreview() {
        Content {
            AudioBottomSheetContent(
                uiState = AudioBottomSheetViewModel.UiState(
                    userVolumeEnabled = false,
                    userVolume = .5f,
                    audioOutputState = AudioConfig.OutputTypeSelection.SYSTEM,
                    audioEnabled = true,
                    navigationCommandsEnabled = true
                )
            )
        }
    }
}
