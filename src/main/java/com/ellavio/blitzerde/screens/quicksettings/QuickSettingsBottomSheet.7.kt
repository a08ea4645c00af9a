package com.ellavio.blitzerde.screens.quicksettings

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.screens.quicksettings.components.AllSettingsButtons
import com.ellavio.blitzerde.screens.quicksettings.components.HeaderText
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import de.valsavik.infotainment.ui.composables.RichButton
import kotlin.time.Duration

@Composable
/**
 * Header row for the Audio and View quick settings.
 *
 * Shows the section title, the "Quick settings" subtitle and the button
 * leading to all settings.
 */
private fun SelectionHeader(
    selection: Selection,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(
                    start = PrimitiveSizes.contentSpacingL,
                    end = PrimitiveSizes.contentSpacingXS,
                ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight of 1 gives the title all the width the button leaves free, which keeps the
        // button at the end of the row.
        HeaderText(
            title =
                stringResource(
                    id =
                        when (selection) {
                            // With no else branch, this when covers every Selection value, so a
                            // new value will not compile until it gets a title here.
                            Selection.AUDIO -> R.string.settings_audio_title
                            Selection.VIEW -> R.string.settings_view_title
                        },
                ),
            subtitle = stringResource(id = R.string.quick_settings),
            modifier = modifier.weight(1f),
        )
        AllSettingsButtons(
            label = stringResource(id = R.string.quick_settings_all_settings),
            onClick = onClick,
        )
    }
}
@Composable
/**
 * Button that plays a test sound.
 */
public fun TestSoundButton(
    isActive: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The tint fades between the two greys when isActive changes instead of switching at once. It
    // follows the same flag as isChecked below.
    val itemColor by
        animateColorAsState(
            targetValue =
                if (isActive) {
                    PrimitiveColors.grey900
                } else {
                    PrimitiveColors.grey400
                },
        )

    RichButton(
        modifier = modifier.fillMaxWidth(),
        label = stringResource(id = R.string.settings_audio_sound_test),
        leadingIcon = {
            Icon(
                painter = painterResource(R.drawable.ic_quick_settings_audio_test),
                contentDescription = "Play",
                modifier = Modifier.size(24.dp),
                tint = itemColor,
            )
        },
        isChecked = isActive,
        onClick = onClick,
    )
}

/**
 * When this runs during composition, the read makes that scope recompose whenever the duration
 * changes.
 */
private fun audioContentDuration(
    audioContentDuration: MutableState<Duration>
): Duration = audioContentDuration.value

private fun setAudioContentDuration(
    audioContentDuration: MutableState<Duration>,
    duration: Duration,
) {
    // Writing the state schedules recomposition for every scope that read it.
    audioContentDuration.value = duration
}
