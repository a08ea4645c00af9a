/*
 * Fills the content slot of an animated visibility wrapper with a premium banner built from the
 * PaymentConfig.InfoBanner currently held in ref. The Ref is read on each invocation, not captured
 * once, so the content drawn while the slot animates shows whatever banner the ref holds at that
 * moment. An empty ref draws nothing, and onPremiumClick is passed straight through to
 * PremiumBanner.
 */
package de.valsavik.infotainment.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.unit.dp
import de.valsavik.infotainment.core.model.PaymentConfig
import de.valsavik.infotainment.ui.composables.PremiumBanner
import kotlin.Unit
import kotlin.jvm.functions.Function3

class PremiumBannerVisibilityContent(
    private val ref: Ref<PaymentConfig.InfoBanner>,
    private val changed: Int,
    private val onPremiumClick: () -> Unit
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
        val infoBanner = this.ref.value
        if (infoBanner != null) {
            // The banner sits in its own replaceable group, so switching between null and a banner
            // replaces only this group.
            composer.startReplaceGroup(-597857736)
            PremiumBanner(
                Modifier.padding(bottom = 8.dp),
                infoBanner.message,
                infoBanner.buttonText,
                this.onPremiumClick,
                composer,
                6,
                0
            )
            composer.endReplaceGroup()
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
