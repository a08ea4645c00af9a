/*
 * Supplies the content of an AnimatedContent whose target is the current status banner, choosing
 * what to draw for each state. A SoundDisabled target draws a full-width SoundDisabledBanner wired
 * to onSoundSettingsClick. A null target draws nothing, and any other value throws
 * NoWhenBranchMatchedException. Trace events bracket this work only while tracing is active.
 */
package de.valsavik.infotainment.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import kotlin.NoWhenBranchMatchedException
import kotlin.Unit
import kotlin.jvm.functions.Function4

internal class SoundSettingsBannerContent(
    private val onSoundSettingsClick: () -> Unit
) : Function4<AnimatedContentScope, InfotainmentScreenViewModel.UiState.StatusBanner?, Composer, Int, Unit> {
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        targetState: InfotainmentScreenViewModel.UiState.StatusBanner?,
        composer: Composer,
        i: Int
    ) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                2142863964,
                i,
                -1,
                "de.valsavik.infotainment.ui.screens.InfotainmentScreen.<anonymous>.<anonymous>.<anonymous> (InfotainmentScreen.kt:468)"
            )
        }
        // The match is made on the state passed in, not on a captured value, so each side of a
        // running transition draws the banner for its own state.
        when (targetState) {
            InfotainmentScreenViewModel.UiState.StatusBanner.SoundDisabled -> {
                SoundDisabledBanner(
                    Modifier.fillMaxWidth(),
                    onSoundSettingsClick,
                    composer,
                    6,
                    0
                )
            }

            null -> Unit

            else -> throw NoWhenBranchMatchedException()
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
