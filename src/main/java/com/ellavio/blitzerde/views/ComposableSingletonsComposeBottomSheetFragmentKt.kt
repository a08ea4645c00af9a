/*
 * Holds shared composable lambdas: an empty column body, a white close icon, and a close button
 * given a five-second duration and a no-op click handler.
 */
package com.ellavio.blitzerde.views

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.ellavio.blitzerde.R
import kotlin.time.Duration.Companion.seconds

/**
 * Each lambda is built once when this object initializes, so every caller reuses the same instance
 * instead of allocating a new one.
 */
internal object ComposableSingletonsComposeBottomSheetFragmentKt {

    // Empty column content, renders nothing
    internal val lambda1605736457: @Composable ColumnScope.() -> Unit = {}

    internal val lambda299404680: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "Close",
            tint = Color.White
        )
    }

    internal val lambda960076412: @Composable () -> Unit = {
        CloseButton(5.seconds) {}
    }
}
