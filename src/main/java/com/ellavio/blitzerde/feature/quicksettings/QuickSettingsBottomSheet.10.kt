package com.ellavio.blitzerde.feature.quicksettings

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.screens.content.map.MainViewSelection
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.map.camera.CameraModeSelection
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection

/**
 * Keep these indices in step with selectedTabIndex: the previews pass 0 to show the audio tab and
 * 1 to show the view tab. The when has no else branch, so a new Tab value will not compile until
 * it gets an index here.
 */
private val QuickSettingsBottomSheetViewModel.UiState.Tab.tabIndex: Int
    get() = when (this) {
        QuickSettingsBottomSheetViewModel.UiState.Tab.AUDIO -> 0
        QuickSettingsBottomSheetViewModel.UiState.Tab.VIEW -> 1
    }

private val AudioConfig.OutputTypeSelection.label: String
    @Composable get() = stringResource(
        when (this) {
            AudioConfig.OutputTypeSelection.DEVICE -> R.string.audio_quicksettings_output_device_speaker
            AudioConfig.OutputTypeSelection.PHONE_CALL -> R.string.audio_quicksettings_output_hfp
            AudioConfig.OutputTypeSelection.ANDROID_AUTO -> R.string.audio_quicksettings_output_android_auto
            AudioConfig.OutputTypeSelection.SYSTEM -> R.string.audio_quicksettings_output_automatic
        }
    )

/**
 * Unlike label, this returns a plain drawable id and needs no composition.
 */
private val AudioConfig.OutputTypeSelection.icon: Int
    @DrawableRes
    get() = when (this) {
        AudioConfig.OutputTypeSelection.DEVICE -> R.drawable.ic_quick_settings_audio_output_device
        AudioConfig.OutputTypeSelection.PHONE_CALL -> R.drawable.ic_quick_settings_audio_output_hfp
        AudioConfig.OutputTypeSelection.ANDROID_AUTO -> R.drawable.ic_quick_settings_audio_output_android_auto
        AudioConfig.OutputTypeSelection.SYSTEM -> R.drawable.ic_quick_settings_audio_output_system
    }

@PreviewScreenSizes
@PreviewLightDark
@Composable
fun QuickSettingsBottomSheetAudioPortraitPreview() {
    // The state is muted with a non-zero volume, so the preview shows both at once.
    QuickSettingsBottomSheetPortrait(
        state = QuickSettingsBottomSheetViewModel.UiState(
            selectedTabIndex = 0,
            audioEnabled = true,
            audioMuted = true,
            audioVolume = 0.7f,
            selectedAudioOutputType = AudioConfig.OutputTypeSelection.DEVICE,
            isDownloadingAudio = false,
            isTestSoundEnabled = true,
            isViewSettingsEnabled = true,
            selectedMapStyle = MapStyleSelection.SYSTEM,
            selectedCameraMode = CameraModeSelection.MODE_3D,
            mainView = MainViewSelection.MAP,
        ),
    )
}

@PreviewScreenSizes
@PreviewLightDark
@Composable
fun QuickSettingsBottomSheetViewPortraitPreview() {
    QuickSettingsBottomSheetPortrait(
        state = QuickSettingsBottomSheetViewModel.UiState(
            selectedTabIndex = 1,
            audioEnabled = true,
            audioMuted = true,
            audioVolume = 0.7f,
            selectedAudioOutputType = AudioConfig.OutputTypeSelection.DEVICE,
            isDownloadingAudio = false,
            isTestSoundEnabled = true,
            isViewSettingsEnabled = true,
            selectedMapStyle = MapStyleSelection.SYSTEM,
            selectedCameraMode = CameraModeSelection.MODE_3D,
            mainView = MainViewSelection.CLASSIC,
        ),
    )
}

/**
 * Same state as the view preview except mainView is MAP, so both main view choices get rendered.
 */
@PreviewScreenSizes
@PreviewLightDark
@Composable
fun QuickSettingsBottomSheetViewWithActiveMapPortraitPreview() {
    QuickSettingsBottomSheetPortrait(
        state = QuickSettingsBottomSheetViewModel.UiState(
            selectedTabIndex = 1,
            audioEnabled = true,
            audioMuted = true,
            audioVolume = 0.7f,
            selectedAudioOutputType = AudioConfig.OutputTypeSelection.DEVICE,
            isDownloadingAudio = false,
            isTestSoundEnabled = true,
            isViewSettingsEnabled = true,
            selectedMapStyle = MapStyleSelection.SYSTEM,
            selectedCameraMode = CameraModeSelection.MODE_3D,
            mainView = MainViewSelection.MAP,
        ),
    )
}
