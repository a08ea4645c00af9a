/*
 * Supplies the row-scoped content of a disabled-sound banner: one RichButton labelled
 * "Einstellungen" with a settings drawable icon and two grey colors from PrimitiveColors, which
 * passes its clicks to onSettingsClick. The button needs the row's weight modifier, so the
 * rowScope argument is checked for change before the skip decision. Unchanged input lets the
 * composer skip the whole group.
 */
package de.valsavik.infotainment.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import de.valsavik.infotainment.ui.R
import kotlin.Unit
import kotlin.jvm.functions.Function3

internal class SoundDisabledBannerContent(
    private val onSettingsClick: () -> Unit
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        rowScope: RowScope,
        composer: Composer,
        i: Int
    ) {
        var i: Int = i
        // When neither the 2 bit nor the 4 bit of i is set, the scope's change status is worked
        // out here: 4 is set if rowScope changed, and 2 if it did not.
        if ((i and 6) == 0) {
            i = i or (if (composer.changed(rowScope)) 4 else 2)
        }
        // Skipping needs the bits under mask 19 to equal 18. For example, i = 16 with an unchanged
        // scope becomes 18 and may skip, while a changed scope gives 20 and forces a redraw.
        if ((i and 19) != 18 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    491856244,
                    i,
                    -1,
                    "de.valsavik.infotainment.ui.screens.SoundDisabledBanner.<anonymous> (InfotainmentScreen.kt:694)"
                )
            }
            // A weight of 1 makes the button take all the row width left over by unweighted
            // siblings.
            val modifier = with(rowScope) { Modifier.weight(1.0f) }
            val painter = androidx.compose.ui.res.PainterResources_androidKt.painterResource(
                R.drawable.ic_drivecast_settings,
                composer,
                0
            )
            val grey100 = PrimitiveColors.grey100
            RichButton(
                "Einstellungen",
                modifier,
                painter,
                0,
                null,
                false,
                null,
                null,
                null,
                PrimitiveColors.greyWhite10,
                grey100,
                0L,
                0L,
                0L,
                0L,
                onSettingsClick,
                composer,
                100663302,
                0,
                30968
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
