/*
 * Holds a composable RowScope lambda that draws the test-sound button label.
 */
package net.ixdavel.blitzerde.audio.sheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.ui.LocalMiniAppTheme

internal object ComposableSingletonsAudioBottomSheetKt {
    val lambda1: @Composable RowScope.() -> Unit = {
        val fontSize =
            (14.sp.value / LocalDensity.current.fontScale) * LocalMiniAppTheme.current.scale.factor
        Text(
            stringResource(R.string.audio_quicksettings_test_button),
            modifier = Modifier.padding(bottom = 48.dp),
            fontSize = fontSize.sp
        )
    }

}
