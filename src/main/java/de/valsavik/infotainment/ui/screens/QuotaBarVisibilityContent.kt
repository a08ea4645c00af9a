/*
 * Fills the content slot of an animated visibility wrapper with a QuotaBar for the Quota currently
 * held in ref. The Ref is read at each invocation, so the latest value is drawn while the slot
 * animates, and a null quota draws nothing. The bar is inset 16 dp at the start, top and end and 8
 * dp at the bottom, then stretched to the full available width.
 */
package de.valsavik.infotainment.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.unit.dp
import de.valsavik.infotainment.core.model.Quota
import de.valsavik.infotainment.ui.composables.QuotaBar
import kotlin.Unit
import kotlin.jvm.functions.Function3

class QuotaBarVisibilityContent(
    private val ref: Ref<Quota>,
    private val changed: Int
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        composer: Composer,
        i: Int
    ) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                -1769195982,
                i,
                -1,
                "de.valsavik.infotainment.ui.composables.AnimatedNullableVisibility.<anonymous> (AnimatedNullableVisibility.kt:34)"
            )
        }
        val quota: Quota? = this.ref.value
        if (quota != null) {
            // Putting the conditional bar in a replaceable group keeps the composer's group
            // structure consistent whether or not a quota is present.
            composer.startReplaceGroup(-1508392231)
            QuotaBar(
                quota,
                Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp)
                    .fillMaxWidth(),
                composer,
                (changed and 14) and 8,
                0
            )
            composer.endReplaceGroup()
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
