package com.ellavio.blitzerde.feature.radio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Shared composable lambdas used by the radio bottom sheet.
 */
internal object ComposableSingletonsRadioBottomSheet {

    // Empty spacer item at the start of the stream list
    internal val streamListStartSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(0.dp))
    }

    // Empty spacer item at the end of the stream list
    internal val streamListEndSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(0.dp))
    }

    // Animated player control icon for the given drawable resource
    internal val playerControlIcon: @Composable AnimatedContentScope.(Int) -> Unit = { iconRes ->
        val modifier = Modifier.size(48.dp)
        Image(painter = painterResource(iconRes), contentDescription = null, modifier = modifier)
    }
}
