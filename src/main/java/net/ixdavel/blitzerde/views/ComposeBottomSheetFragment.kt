/*
 * Base class for bottom-sheet dialog fragments whose UI is built with Jetpack Compose.
 * onCreateView creates an empty ComposeView and keeps it in composeView, then onViewCreated sets
 * the sheet behavior to open expanded and never stop collapsed, fitting its contents only in
 * portrait. Subclasses pass their composables to Content, which wraps them in the app theme inside
 * a rounded, bordered surface. Taps that reach the surrounding row dismiss the fragment. In
 * landscape the surface takes half the width and the full height.
 */
package net.ixdavel.blitzerde.views

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.compose.theme.BlitzerdeTheme
import net.ixdavel.blitzerde.utils.SystemUtils
import net.ixdavel.multiplatform.navigation.ui.utils.WindowUtils
import androidx.compose.ui.platform.ComposeView

abstract class ComposeBottomSheetFragment : BottomSheetDialogFragment() {
    companion object {
        /**
         * Fraction of the incoming maximum width the sheet takes in landscape; with 800dp
         * available the surface gets 400dp.
         */
        private const val LANDSCAPE_SHEET_WIDTH_RATIO = 0.5f
        /**
         * Top gap for the expanded sheet, turned into pixels in onViewCreated; the behavior uses
         * it when it is not fitting to contents, which is the landscape case.
         */
        private const val EXPANDED_OFFSET_DP = 16f
    }

    /**
     * Null until onCreateView runs, so code reading it earlier must handle null.
     */
    var composeView: ComposeView? = null

    /**
     * With no context, such as when the fragment is detached, this reports portrait.
     */
    private val deviceInPortrait: Boolean
        get() = context?.let { SystemUtils.getOrientation(it) == SystemUtils.Orientation.PORTRAIT } ?: true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is returned without content; callers fill it through composeView.
        return ComposeView(requireContext()).apply {
            composeView = this
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // This whole block is skipped if the dialog is not a BottomSheetDialog.
            state = BottomSheetBehavior.STATE_EXPANDED
            // Dragging down from expanded then hides the sheet instead of stopping at a peek
            // height.
            skipCollapsed = true
            // False in landscape, so the sheet opens to full height minus expandedOffset, matching
            // the fillMaxHeight surface below.
            isFitToContents = deviceInPortrait
            expandedOffset = WindowUtils.dpToPixel(view.context, EXPANDED_OFFSET_DP)
        }
    }

    @Composable
    protected fun Content(
        content: @Composable ColumnScope.() -> Unit = {},
    ) {
        BlitzerdeTheme {
            val interactionSource = remember { MutableInteractionSource() }
            // Read from the composition's configuration so a rotation recomposes with the new
            // width, separately from deviceInPortrait.
            val orientation = LocalConfiguration.current.orientation
            val landscape = orientation == Configuration.ORIENTATION_LANDSCAPE
            // A tap on this row that the inner surface does not consume calls dismiss; indication
            // is null, so no ripple is drawn.
            Row(
                modifier = Modifier
                    .clickable(interactionSource = interactionSource, indication = null, onClick = ::dismiss),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box {
                    // Consumes taps on the sheet so they don't reach the dismissing row
                    val innerInteractionSource = remember { MutableInteractionSource() }
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth(
                                fraction =
                                    if (landscape) {
                                        LANDSCAPE_SHEET_WIDTH_RATIO
                                    } else {
                                        1f
                                    }
                            )
                            .clickable(interactionSource = innerInteractionSource, indication = null, onClick = {})
                            .align(Alignment.TopStart)
                            .then(
                                if (landscape) {
                                    // Only in landscape does the surface stretch to the full
                                    // available height.
                                    Modifier.fillMaxHeight()
                                } else {
                                    Modifier
                                }
                            ),
                        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                        color = colorResource(id = R.color.dialog_background),
                        border = BorderStroke(1.dp, colorResource(id = R.color.bottom_sheet_ornament_color))
                    ) {
                        Column {
                            // Content runs in ColumnScope, so callers can use column modifiers
                            // such as weight.
                            content()
                        }
                    }
                    // A 1dp strip in the dialog colour laid over the surface's bottom edge hides
                    // the bottom border line. The horizontal padding is applied before the width
                    // fraction. In portrait on a 360dp width, the strip spans 1dp to 359dp, so the
                    // 1dp side border lines stay visible.
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 1.dp)
                            .fillMaxWidth(
                                fraction =
                                    if (landscape) {
                                        LANDSCAPE_SHEET_WIDTH_RATIO
                                    } else {
                                        1f
                                    }
                            )
                            .height(1.dp)
                            .background(
                                colorResource(R.color.dialog_background),
                            ).align(Alignment.BottomStart)
                    )
                }
            }
        }
    }
}
