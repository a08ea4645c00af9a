package net.ixdavel.blitzerde.miniapp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.ui.LocalMiniAppTheme
import net.ixdavel.blitzerde.miniapp.ui.ReportButtonVariant
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainer
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerState.ThemeState
import net.ixdavel.blitzerde.miniapp.ui.screens.freedrive.FreeDrive
import net.ixdavel.blitzerde.miniapp.ui.screens.freedrive.FreeDriveState
import net.ixdavel.blitzerde.preferences.widgets.ComposePreviewPreference
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

object MiniAppPreviewProvider {
    /**
     * Stored ints are used as enum ordinals, so they must be valid indices; defaults 1 and 0 pick
     * the second scale and the first direction.
     */
    private val scale get() = ThemeState.Scale.values()[PreferenceDelegate.getInt(R.string.key_settings_mini_app_scale, 1)]
    private val direction get() = ThemeState.Direction.values()[PreferenceDelegate.getInt(R.string.key_settings_mini_app_orientation, 0)]
    /**
     * Stored as a percentage: 75 gives 0.75f, and the default of 100 gives fully opaque 1.0f.
     */
    private val targetAlpha get() = PreferenceDelegate.getInt(R.string.key_settings_mini_app_transparency, 100) / 100f
    /**
     * Fixed sample content, so the preview always looks the same regardless of driving state.
     */
    private val freeDriveState
        get() = FreeDriveState(
            FreeDriveState.LogoVariant.GREEN,
            ReportButtonVariant.RED,
            true,
            "130",
            false
        )
    /**
     * Getter re-reads preferences on every access, so each apply reflects the current settings.
     */
    private val theme get() = ThemeState(true, targetAlpha, scale, direction)

    fun apply(pref: ComposePreviewPreference) {
        // Snapshot taken before setContent; the composition shows these values until apply is
        // called again.
        val newTheme  = theme
        val newFreeDriveState = freeDriveState
        pref.setContent {
            CompositionLocalProvider(LocalMiniAppTheme provides newTheme) {
                MaterialTheme {
                    Row(
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        MiniAppContainer {
                            FreeDrive(newFreeDriveState, null)
                        }
                    }
                }
            }
        }
    }
}
