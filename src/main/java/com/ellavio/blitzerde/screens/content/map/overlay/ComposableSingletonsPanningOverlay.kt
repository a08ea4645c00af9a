/*
 * Holds four composable lambdas, each rendering PanningOverlay at a fixed 45 degree bearing with a
 * no-op onRecenter. They alternate isVisible between false and true, so the first and third pass
 * identical arguments, and so do the second and fourth.
 */
package com.ellavio.blitzerde.screens.content.map.overlay

import androidx.compose.runtime.Composable

/**
 * Because these are vals of an object, each lambda is created once and the same instance is
 * returned on every access.
 */
internal object `ComposableSingletons$PanningOverlayKt` {
    //region lambda$1214239072
    internal val `lambda$1214239072`: @Composable () -> Unit = {
        PanningOverlay(
            bearing = 45f,
            isVisible = false,
            onRecenter = {},
        )
    }
    //endregion

    //region lambda$_115006094
    internal val `lambda$_115006094`: @Composable () -> Unit = {
        PanningOverlay(
            bearing = 45f,
            isVisible = true,
            onRecenter = {},
        )
    }
    //endregion

    //region lambda$1685713175
    internal val `lambda$1685713175`: @Composable () -> Unit = {
        PanningOverlay(
            bearing = 45f,
            isVisible = false,
            onRecenter = {},
        )
    }
    //endregion

    //region lambda$1615789211
    internal val `lambda$1615789211`: @Composable () -> Unit = {
        PanningOverlay(
            bearing = 45f,
            isVisible = true,
            onRecenter = {},
        )
    }
    //endregion
}
