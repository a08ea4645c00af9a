/*
 * Renders a static preview of the mini app's free-drive screen into a ComposePreviewPreference,
 * styled from the user's stored mini-app scale, orientation and transparency settings. Every
 * property here is a getter, so each access re-reads the preferences and builds new objects. apply
 * reads the theme and screen state once, then provides the theme through LocalMiniAppTheme to
 * MiniAppContainer, which hosts the FreeDrive screen.
 */
package com.ellavio.blitzerde.miniapp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.ui.LocalMiniAppTheme
import com.ellavio.blitzerde.miniapp.ui.ReportButtonVariant
import com.ellavio.blitzerde.miniapp.ui.components.Direction
import com.ellavio.blitzerde.miniapp.ui.components.Scale
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainer
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel.State.ThemeState
import com.ellavio.blitzerde.miniapp.ui.screens.freedrive.FreeDrive
import com.ellavio.blitzerde.miniapp.ui.screens.freedrive.FreeDriveState
import com.ellavio.blitzerde.preferences.widgets.ComposePreviewPreference
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

object MiniAppPreviewProvider {
    /**
     * The stored int is used as an index into Scale.entries (default 1), so it must be a valid
     * ordinal; the orientation below follows the same rule with default 0.
     */
    private val scale get() = Scale.entries[PreferenceDelegate.getInt(R.string.key_settings_mini_app_scale, 1)]
    private val direction get() = Direction.entries[PreferenceDelegate.getInt(R.string.key_settings_mini_app_orientation, 0)]
    /**
     * Transparency is stored as a percentage, so a stored 75 gives an alpha of 0.75f and the
     * default 100 gives 1f.
     */
    private val targetAlpha get() = PreferenceDelegate.getInt(R.string.key_settings_mini_app_transparency, 100) / 100f
    /**
     * Fixed sample values shown in the preview; they do not depend on any preference.
     */
    private val freeDriveState
        get() = FreeDriveState(
            FreeDriveState.LogoVariant.GREEN,
            ReportButtonVariant.RED,
            true,
            "130",
            false
        )
    private val theme get() = ThemeState(true, targetAlpha, scale, direction)

    fun apply(pref: ComposePreviewPreference) {
        // Both values are read here, outside the composable lambda, so the content captures one
        // snapshot instead of re-reading preferences whenever it recomposes.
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
