/*
 * Shows a Compose bottom sheet of audio quick settings and sends every user action to a
 * fragment-scoped view model. onCreate tells the injected provider that the sheet is shown.
 * onViewCreated then collects the view model's state flow and, for each emitted state, replaces
 * the compose view's whole content. The content has a header, a volume row and three tile buttons.
 * Their handlers are view model method references, so the screen only changes when the next state
 * arrives. Private helpers map the output type and the two flags to drawable and string resources.
 */
package net.ixdavel.blitzerde.audio.sheet

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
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
import androidx.compose.material.Icon
import androidx.compose.material.Slider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import net.ixdavel.blitzerde.MeasurementInfoAttachmentProvider
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.compose.components.BottomSheetHandle
import net.ixdavel.blitzerde.compose.components.BottomSheetTopBar
import net.ixdavel.blitzerde.compose.components.TileButton
import net.ixdavel.blitzerde.miniapp.ui.LocalMiniAppTheme
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig

@AndroidEntryPoint
class AudioBottomSheet : Hilt_AudioBottomSheet() {
    /**
     * Hilt injects this before onCreate, which is where it is first read; reading it any earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var measurementInfoAttachmentProvider: MeasurementInfoAttachmentProvider
    /**
     * The host assigns this; until then a tap on the top bar's settings icon does nothing.
     */
    var onSettingsClicked: () -> Unit = {}

    /**
     * The view model is created lazily on first access, which happens when collection starts in
     * onViewCreated.
     */
    private val viewModel by viewModels<AudioBottomSheetViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every onCreate, including re-creation after a configuration change, and
        // always passes true.
        measurementInfoAttachmentProvider.setAudioBottomSheetShown(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collector is tied to the view lifecycle, so it is cancelled when the view is
        // destroyed, and a recreated view starts a fresh one.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.audioBottomSheetState.collect {
                onStateChanged(it)
            }
        }
    }

    /**
     * Each state replaces the content with a new lambda that captures that state. If
     * getComposeView returns null, the state is dropped and nothing retries it.
     */
    internal fun onStateChanged(state: AudioBottomSheetState) {
        getComposeView()?.setContent {
            Content {
                AudioBottomSheetContent(this, state)
            }
        }
    }

    /**
     * Inside the caller's column it emits, in order: handle, top bar, volume row, a 2 dp gap and
     * the option tiles.
     */
    @Composable
    internal fun AudioBottomSheetContent(
        scope: ColumnScope,
        state: AudioBottomSheetState,
    ) {
        // The handle and the top bar share the header background colour, so together they read as
        // one header.
        BottomSheetHandle(Modifier.background(colorResource(R.color.bottom_sheet_header_background)))
        BottomSheetTopBar(
            stringResource(R.string.audio_quicksettings_title),
            painterResource(R.drawable.ic_settings),
            Modifier.background(colorResource(R.color.bottom_sheet_header_background)),
            {
                // The property is read at click time, so a callback assigned after composition is
                // still called.
                onSettingsClicked()
            },
        )

        // On ANDROID_AUTO the checkbox, slider and label get alpha 0. They still take up their
        // space in the row, and the hidden checkbox and slider are disabled.
        VolumeControl(
            state.userVolumeEnabled,
            state.userVolume,
            state.audioEnabled,
            if (state.audioOutputState == AudioConfig.OutputType.ANDROID_AUTO) 0f else 1f,
            viewModel::onUserVolumeEnabledChanged,
            viewModel::onVolumeChanged,
            viewModel::onTestSoundClicked,
        )
        Spacer(Modifier.height(2.dp))

        OptionButtons(
            state,
            viewModel::onAudioOutputClicked,
            viewModel::onAudioTriggerClicked,
            viewModel::onAudioEnabledClicked,
        )
    }

    /**
     * For example, with audio on, custom volume off and output SYSTEM, the alpha is 1. The
     * checkbox is enabled, the slider is disabled and the test-sound button is enabled.
     */
    @Composable
    private fun VolumeControl(
        checked: Boolean,
        volume: Float,
        enabledState: Boolean,
        volumeAlpha: Float,
        onCheckedChanged: (Boolean) -> Unit = {},
        onVolumeSliderChanged: (Float) -> Unit = {},
        onTestSoundClicked: () -> Unit = {},
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.bottom_sheet_header_cell_background)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Weights 4 and 1 split the row in fifths: on a 500 px wide row, the column gets 400
            // px and the button 100 px.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(SLIDER_WEIGHT),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Checkbox(
                        checked = checked,
                        onCheckedChange = onCheckedChanged,
                        modifier = Modifier
                            .padding(start = 2.dp)
                            .alpha(volumeAlpha),
                        enabled = enabledState && volumeAlpha > 0f,
                    )
                    // The slider needs both the custom-volume checkbox and audioEnabled. The
                    // checkbox itself needs audioEnabled, so audio must be on before custom
                    // volume can be toggled.
                    Slider(
                        value = volume,
                        onValueChange = onVolumeSliderChanged,
                        modifier = Modifier.alpha(volumeAlpha),
                        enabled = checked && enabledState && volumeAlpha > 0f,
                    )
                }
                // Dividing by fontScale cancels the system font scaling, so only the theme factor
                // changes the size. For example, with fontScale 1.3 and factor 1, 14 / 1.3 ≈ 10.77
                // sp, which renders the same as 14 sp at scale 1.
                Text(
                    text = stringResource(R.string.audio_quicksettings_custom_volume),
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                        .alpha(volumeAlpha),
                    color = Color.LightGray,
                    fontSize = (14 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor,
                    fontWeight = FontWeight.Normal,
                    letterSpacing = (0.25 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor,
                )
            }

            // This button depends only on audioEnabled, so it stays visible and usable on
            // ANDROID_AUTO while the rest of the row is hidden.
            TextButton(
                onClick = onTestSoundClicked,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                enabled = enabledState,
                content = { Icon(Icons.Filled.PlayArrow, contentDescription = null) },
            )
        }
    }

    @Composable
    private fun OptionButtons(
        state: AudioBottomSheetState,
        onAudioOutputClicked: () -> Unit = {},
        onAudioTriggerClicked: () -> Unit = {},
        onAudioEnabledClicked: () -> Unit = {},
    ) {
        Surface(Modifier.fillMaxWidth()) {
            // IntrinsicSize.Min sets the row height from its children's minimum intrinsic heights,
            // which gives the three tiles a common height bound.
            Row(
                modifier = Modifier.height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // The output and trigger tiles are disabled while audio is off. The third tile has
                // no enabled flag, so audio can always be switched back on.
                TileButton(
                    getDrawableIdForAudioOutputState(state.audioOutputState),
                    getDescriptionForAudioOutputState(state.audioOutputState),
                    enabled = state.audioEnabled,
                    onClick = onAudioOutputClicked,
                )
                Spacer(Modifier.width(2.dp))

                TileButton(
                    getDrawableIdForAudioTriggerState(state.navigationCommandsEnabled),
                    getDescriptionForAudioTriggerState(state.navigationCommandsEnabled),
                    enabled = state.audioEnabled,
                    onClick = onAudioTriggerClicked,
                )
                Spacer(Modifier.width(2.dp))

                TileButton(
                    getDrawableForAudioEnabledState(state.audioEnabled),
                    getDescriptionForAudioEnabledState(state.audioEnabled),
                    onClick = onAudioEnabledClicked,
                )
            }
        }
    }

    /**
     * The when covers every OutputType constant and has no else branch, so adding a constant to
     * the enum fails compilation here until it is mapped.
     */
    @DrawableRes
    private fun getDrawableIdForAudioOutputState(state: AudioConfig.OutputType): Int {
        return when (state) {
            AudioConfig.OutputType.SYSTEM -> R.drawable.ic_audio_quicksettings_output_system
            AudioConfig.OutputType.DEVICE -> R.drawable.ic_audio_quicksettings_output_geraetelautsprecher
            AudioConfig.OutputType.PHONE_CALL -> R.drawable.ic_audio_quicksettings_output_bluetooth_hfp
            AudioConfig.OutputType.ANDROID_AUTO -> R.drawable.ic_audio_quicksettings_output_android_auto
        }
    }

    /**
     * Fragment.getString needs the fragment attached to a context; when it is detached the call
     * throws IllegalStateException.
     */
    private fun getDescriptionForAudioOutputState(state: AudioConfig.OutputType): String {
        return getString(
            when (state) {
                AudioConfig.OutputType.SYSTEM -> R.string.audio_quicksettings_output_automatic
                AudioConfig.OutputType.DEVICE -> R.string.audio_quicksettings_output_device_speaker
                AudioConfig.OutputType.PHONE_CALL -> R.string.audio_quicksettings_output_hfp
                AudioConfig.OutputType.ANDROID_AUTO -> R.string.audio_quicksettings_output_android_auto
            },
        )
    }

    @DrawableRes
    private fun getDrawableIdForAudioTriggerState(navigationCommandsEnabled: Boolean): Int {
        // True selects the icon for warnings plus navigation commands, false the icon for warnings
        // only.
        return when (navigationCommandsEnabled) {
            true -> R.drawable.ic_audio_quicksettings_trigger_warnings_navi
            false -> R.drawable.ic_audio_quicksettings_trigger_warnings
        }
    }

    /**
     * Mirrors the trigger icon choice, so the icon and its label always describe the same flag
     * value.
     */
    private fun getDescriptionForAudioTriggerState(navigationCommandsEnabled: Boolean): String {
        return getString(
            when (navigationCommandsEnabled) {
                true -> R.string.audio_quicksettings_trigger_warning_navi
                false -> R.string.audio_quicksettings_trigger_warning_only
            },
        )
    }

    @DrawableRes
    private fun getDrawableForAudioEnabledState(audioEnabled: Boolean): Int {
        return when (audioEnabled) {
            true -> R.drawable.ic_audio_quicksettings_sound_enabled
            false -> R.drawable.ic_audio_quicksettings_sound_disabled
        }
    }

    /**
     * Same mapping as the icon helper above, with getString called inside each branch instead of
     * around the when.
     */
    private fun getDescriptionForAudioEnabledState(audioEnabled: Boolean): String {
        return when (audioEnabled) {
            true -> getString(R.string.audio_quicksettings_sound_enabled)
            false -> getString(R.string.audio_quicksettings_sound_disabled)
        }
    }

    /**
     * Uses a fixed state with audio on, custom volume off and output SYSTEM. The preview therefore
     * shows a visible but disabled slider and all tiles enabled.
     */
    @Composable
    @Preview
    private fun ScreenContentPreview() {
        val state = AudioBottomSheetState(
            userVolumeEnabled = false,
            userVolume = 0.5f,
            audioOutputState = AudioConfig.OutputType.SYSTEM,
            navigationCommandsEnabled = true,
            audioEnabled = true,
        )
        // this@Content passes the ColumnScope that Content provides as the scope argument.
        Content { AudioBottomSheetContent(this@Content, state) }
    }

    companion object {
        /**
         * Split of the volume row: the volume column gets 4 times as much width as the test sound button
         */
        private const val SLIDER_WEIGHT = 4f
    }
}
