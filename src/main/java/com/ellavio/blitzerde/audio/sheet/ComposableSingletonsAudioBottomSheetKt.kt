package com.ellavio.blitzerde.audio.sheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.ui.LocalMiniAppTheme

/**
 * Holds the test button label as one shared lambda. With system font scale 2.0 and theme factor
 * 1.5, the size is 7sp × 1.5 = 10.5sp, which renders at 21dp.
 */
object ComposableSingletonsAudioBottomSheetKt {
  // Label content of the test button in the audio quick settings sheet
  internal val testButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.audio_quicksettings_test_button),
        Modifier.padding(bottom = 48.dp),
        // Ignores the system font scale and applies the mini app theme scale instead
        fontSize = (14 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor)
  }
}
