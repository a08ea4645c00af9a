/*
 * Keeps one shared composable lambda that draws the premium tag.
 */
package de.valsavik.infotainment.ui.screens.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import de.valsavik.infotainment.ui.composables.PremiumTag

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object ComposableSingletonsHeader {
    /**
     * Its AnimatedVisibilityScope receiver matches the content slot of AnimatedVisibility.
     */
    val `premiumTagLambda`: @Composable AnimatedVisibilityScope.() -> Unit =
        {
            PremiumTag()
        }
}
