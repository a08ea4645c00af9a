/*
 * Holds a composable lambda that renders FreeDrive with the green logo variant and a speed of
 * "50".
 */
package com.ellavio.blitzerde.miniapp.ui.screens.freedrive

import androidx.compose.runtime.Composable

@Suppress("unused")
object ComposableSingletonsFreeDriveKt {
    internal val lambda_446791631: @Composable () -> Unit = {
        FreeDrive(
            FreeDriveState(FreeDriveState.LogoVariant.GREEN, speed = "50"),
        )
    }
}
