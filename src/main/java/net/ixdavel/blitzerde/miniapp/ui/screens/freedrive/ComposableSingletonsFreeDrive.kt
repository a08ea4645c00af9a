package net.ixdavel.blitzerde.miniapp.ui.screens.freedrive

import androidx.compose.runtime.Composable

// Preview content: the free drive screen with sample values
internal val lambda1: @Composable () -> Unit =
    @Composable {
        // Fixed sample values let the preview render without a view model.
        FreeDrive(
            FreeDriveState(
                logoVariant = FreeDriveState.LogoVariant.GREEN,
                countdown = "50"
            )
        )
    }
