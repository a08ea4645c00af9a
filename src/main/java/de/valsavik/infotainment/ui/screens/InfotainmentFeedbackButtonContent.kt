/*
 * Supplies the content of an animated visibility slot: it draws one RichButton labelled "Feedback
 * geben", padded by 16 dp on every side, and passes its clicks to the onFeedbackClick callback
 * held from construction. Compose trace start and end events bracket the call, but only while a
 * trace is in progress. No skip check is made, so the button is emitted again on every invocation.
 */
package de.valsavik.infotainment.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.components.RichButton
import kotlin.Unit
import kotlin.jvm.functions.Function3

internal class InfotainmentFeedbackButtonContent(
    private val onFeedbackClick: () -> Unit
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        composer: Composer,
        i: Int
    ) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                1801865958,
                i,
                -1,
                "de.valsavik.infotainment.ui.screens.InfotainmentScreen.<anonymous>.<anonymous>.<anonymous> (InfotainmentScreen.kt:446)"
            )
        }
        // The icon lambda is read from a shared singleton instance, so the same object reaches
        // RichButton on every recomposition.
        RichButton(
            "Feedback geben",
            Modifier.padding(16.dp),
            `ComposableSingletons$InfotainmentScreenKt`.INSTANCE.`getLambda$_749462813$infotainment_ui_release`(),
            0,
            null,
            false,
            null,
            null,
            null,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            onFeedbackClick,
            composer,
            438,
            0,
            32760
        )
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
