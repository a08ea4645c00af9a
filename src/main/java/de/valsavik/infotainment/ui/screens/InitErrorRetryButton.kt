/*
 * Supplies the body of a composable slot that draws a RichButton labelled "Erneut versuchen" with
 * a shared icon lambda and sends its clicks to onRetryClick. Before drawing, invoke asks whether
 * the composer may skip this group. If it may, the previous output is kept; otherwise the button
 * is emitted between optional trace events.
 */
package de.valsavik.infotainment.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import com.ellavio.blitzerde.shared.compose.components.RichButton
import kotlin.Unit
import kotlin.jvm.functions.Function2

internal class InitErrorRetryButton(
    private val onRetryClick: () -> Unit
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // The button is redrawn unless the low two bits of i equal 2 and the composer reports
        // skipping; for example, i = 2 with skipping true goes to skipToGroupEnd.
        if ((i and 3) != 2 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    768935404,
                    i,
                    -1,
                    "de.valsavik.infotainment.ui.screens.InitErrorContent.<anonymous>.<anonymous> (InfotainmentScreen.kt:743)"
                )
            }
            RichButton(
                "Erneut versuchen",
                null,
                `ComposableSingletons$InfotainmentScreenKt`.INSTANCE.`getLambda$_1349430065$infotainment_ui_release`(),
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
                this.onRetryClick,
                composer,
                390,
                0,
                32762
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
