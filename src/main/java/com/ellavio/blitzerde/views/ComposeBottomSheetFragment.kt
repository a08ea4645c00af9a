/*
 * Provides an abstract bottom-sheet dialog fragment whose view is a ComposeView, plus private
 * composables for the sheet surface and for a close button with an auto-close countdown.
 * Subclasses call Content from their composition, and Content picks a layout from the current
 * orientation: in landscape the sheet sits at the start of a row beside the close button,
 * otherwise it spans the full width below the button. One remembered Duration state is shared by
 * both layouts: a touch down sets it to null, a touch up restores it, and the close button's
 * countdown restarts whenever it changes, calling dismiss when it completes. onViewCreated
 * configures the Material BottomSheetBehavior, and dismiss falls back to a state-loss dismissal
 * when a normal one cannot run.
 */
package com.ellavio.blitzerde.views

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.motionEventSpy
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import com.ellavio.blitzerde.compose.theme.BlitzerdeTheme
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.WindowUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.time.Duration
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import kotlinx.coroutines.launch

/**
 * Base class for compose [BottomSheetDialogFragment].
 *
 * Features:
 *  * displays [BlitzerdeTheme]-compatible [ComposeView]
 *  * applies [Composable] by calling [Content].
 *  **/
abstract class ComposeBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Access to [ComposeView].
     **/
    var composeView: ComposeView? = null

    /**
     * Factor of screen width that the bottom sheet drawer takes up if the app is displayed in landscape orientation.
     **/
    var landscapeWidthRatio = LANDSCAPE_SHEET_WIDTH_RATIO

    /**
     * Determine, if the bottom sheet drawer is currently displayed in portrait orientation.
     **/
    val inPortrait get() = context?.let { SystemUtils.getOrientation(it) == SystemUtils.Orientation.PORTRAIT } ?: true

    /**
     * The dialog of this fragment, if it is a [BottomSheetDialog].
     **/
    private val bottomSheetDialog get() = dialog as? BottomSheetDialog

    /**
     * [BottomSheetBehavior] of the view contained in [BottomSheetDialog].
     **/
    protected val bottomSheetBehavior get() = bottomSheetDialog?.behavior

    /**
     * Invoked from onDismiss(DialogInterface) after the dialog has been dismissed; when null,
     * nothing extra runs.
     */
    var onDismiss: (() -> Unit)? = null

    /**
     * The view is kept in composeView so subclasses can set its composition; no content is set
     * here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).also { composeView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // bottomSheetBehavior is null when the dialog is not a BottomSheetDialog, so the whole
        // block is skipped in that case.
        bottomSheetBehavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            isHideable = true
            // In landscape the sheet is not fit to its contents, so it expands to the
            // expandedOffset, which is 16dp converted to pixels for the current density.
            isFitToContents = inPortrait
            expandedOffset = WindowUtils.dpToPixel(view.context, EXPANDED_OFFSET_DP)
        }
    }

    override fun dismiss() {
        // Once the fragment is detached or its state is saved, a normal dismiss commit would fail,
        // so the state-loss variant is used instead.
        if (isAdded && !isStateSaved) {
            super.dismiss()
        } else {
            super.dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The superclass handling runs first, so the callback sees the fragment after its own
        // dismiss handling.
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    /**
     * Wraps the application of [content] in [BlitzerdeTheme] compatibility and makes a few common presets available.
     *
     * @param showCloseButton display close button if [true]
     * @param duration automatically close the screen after the [duration] has elapsed; skip auto-close when interacting with the [content]
     * @param key restarts the auto-close timing when changed
     * @param content the actual [Composable] content
     **/
    @Composable
    protected fun Content(
        showCloseButton: Boolean = false,
        duration: Duration? = null,
        key: Int = 0,
        content: @Composable ColumnScope.() -> Unit = {}
    ) {
        // Holds the countdown length passed to the close button; null pauses the countdown, and
        // remember keeps the value across recompositions.
        val state = remember { mutableStateOf(duration) }
        LaunchedEffect(key) {
            // reset the auto-close duration whenever the key changes
            state.value = duration
        }

        BlitzerdeTheme {
            // LocalConfiguration is read here, so a configuration change recomposes this and
            // switches between the two layouts.
            when (LocalConfiguration.current.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    // The row reacts to taps without a ripple; a tap anywhere in it that no child
                    // consumes, such as the area beside the sheet, dismisses the dialog.
                    val source = remember { MutableInteractionSource() }
                    Row(
                        modifier = Modifier
                            .clickable(
                                indication = null,
                                interactionSource = source,
                                onClick = ::dismiss
                            )
                            .motionEventSpy {
                                // motionEventSpy only observes events and consumes nothing. A down
                                // sets the state to null, which cancels the close button's
                                // countdown and hides its ring; an up restores duration, so the
                                // countdown restarts from zero. With a 10 s duration and a touch
                                // released at 7 s, the dialog closes 10 s after the release.
                                when (it.action) {
                                    MotionEvent.ACTION_UP -> state.value = duration
                                    MotionEvent.ACTION_DOWN -> state.value = null
                                }
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Expanded mode applies widthFraction and fills the height, so at the
                        // default 0.5 the sheet covers half the row's width.
                        BottomSheetContainer(
                            expanded = true,
                            widthFraction = landscapeWidthRatio,
                            content = content
                        )

                        if (showCloseButton) CloseButton(state.value) { dismiss() }
                    }
                }

                else -> {
                    // End alignment puts the close button at the top end, above the full-width
                    // sheet.
                    Column(
                        modifier = Modifier.motionEventSpy {
                            when (it.action) {
                                MotionEvent.ACTION_UP -> state.value = duration
                                MotionEvent.ACTION_DOWN -> state.value = null
                            }
                        },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End
                    ) {
                        if (showCloseButton) CloseButton(state.value) { dismiss() }

                        // In this mode widthFraction is ignored and the surface uses the full
                        // width and only the height of its content.
                        BottomSheetContainer(
                            expanded = false,
                            widthFraction = 1f,
                            content = content
                        )
                    }
                }
            }
        }
    }

    companion object {
        const val LANDSCAPE_SHEET_WIDTH_RATIO = 0.5f
        private const val EXPANDED_OFFSET_DP = 16f
    }
}

/**
 * Draws the sheet surface with rounded top corners and reports vertical drags on its content to
 * the nested scroll interop connection, so the hosting bottom sheet behaviour can move the sheet
 * even when the content does not scroll.
 */
@Composable
private fun BottomSheetContainer(
    expanded: Boolean,
    widthFraction: Float,
    cornerRadius: Dp = PrimitiveSizes.contentSpacingL,
    content: @Composable ColumnScope.() -> Unit
) {
    // Bridges Compose nested scrolling to the nested-scrolling View parent that hosts this
    // ComposeView.
    val nestedScrollInterop = rememberNestedScrollInteropConnection()
    // Remembered so samples survive recomposition; it is cleared at each drag start, so a velocity
    // covers only one gesture.
    val velocityTracker = remember {
        VelocityTracker()
    }
    val scope = rememberCoroutineScope()

    Box(contentAlignment = Alignment.TopStart) {
        Surface(
            modifier = Modifier
                .fillMaxWidth(if (expanded) widthFraction else 1f)
                .align(Alignment.TopStart)
                .let { modifier -> if (expanded) modifier.fillMaxHeight() else modifier }
                .nestedScroll(nestedScrollInterop),
            shape = RoundedCornerShape(
                topStart = cornerRadius,
                topEnd = cornerRadius,
            )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .pointerInput(Unit) {
                        // Each drag delta is offered to the parent as a pre-scroll; if the parent
                        // takes any part of it, the change is consumed so content below does not
                        // handle it too.
                        detectVerticalDragGestures(
                            onDragStart = { velocityTracker.resetTracking() },
                            onVerticalDrag = { change: PointerInputChange, dragAmount: Float ->
                                velocityTracker.addPosition(change.uptimeMillis, change.position)
                                // Process the drag delta as if it is a preScroll gesture.
                                val offset =
                                    Offset(x = 0f, y = dragAmount)
                                val consumed = nestedScrollInterop.onPreScroll(
                                    offset,
                                    NestedScrollSource.Drag
                                )
                                if (consumed != Offset.Zero) {
                                    change.consume()
                                }
                            },
                            onDragEnd = {
                                val velocity = velocityTracker.calculateVelocity()
                                scope.launch {
                                    // Only the vertical velocity is passed, matching the
                                    // vertical-only drags reported above.
                                    nestedScrollInterop.onPreFling(Velocity(0f, velocity.y))
                                }
                            },
                            onDragCancel = {
                                scope.launch {
                                    // A cancelled drag sends zero velocity, so the parent ends the
                                    // gesture without a fling.
                                    nestedScrollInterop.onPreFling(Velocity.Zero)
                                }
                            }
                        )
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = content
            )
        }
        // A 1dp strip in the dialog background colour along the bottom of the box, inset 1dp on
        // each side and as wide as the surface.
        Box(
            modifier = Modifier
                .padding(horizontal = 1.dp)
                .fillMaxWidth(if (expanded) widthFraction else 1f)
                .height(1.dp)
                .background(colorResource(R.color.dialog_background))
                .align(Alignment.BottomStart)
        )
    }
}

/**
 * Shows a circular close icon; when autoCloseDuration is set, a ring fills linearly over that
 * duration and onClick is then called.
 */
@Composable
private fun CloseButton(
    autoCloseDuration: Duration? = null,
    backgroundColor: Color = colorResource(R.color.background),
    progressColor: Color = colorResource(R.color.primary),
    onClick: () -> Unit
) {
    // Remembered across recompositions, so the value left by an earlier run has to be reset before
    // each new run.
    val progress = remember { Animatable(0f) }
    if (autoCloseDuration != null) {
        // Keyed on the duration, so a new value restarts the run; when the value becomes null the
        // effect leaves composition and is cancelled before reaching onClick. A 5 s duration gives
        // a 5000 ms tween from 0 to 1.
        LaunchedEffect(autoCloseDuration) {
            progress.snapTo(0f)
            progress.animateTo(1f, tween(autoCloseDuration.inWholeMilliseconds.toInt(), easing =
                LinearEasing))
            onClick.invoke()
        }
    }

    // The ring is drawn only while a duration is set; when the state is null the plain button
    // remains.
    val hasAutoCloseProgress = autoCloseDuration != null && progress.value <= 1f
    Box(modifier = Modifier
        .padding(16.dp)
        .size(56.dp), contentAlignment = Alignment.Center) {
        IconButton(
            onClick = onClick, modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor, CircleShape)
        ) {
            // The icon has no content description.
            Icon(Icons.Filled.Close, null, tint = colorResource(R.color.mainMapToolbar))
        }
        if (hasAutoCloseProgress) {
            // The ring is drawn over the button at the same 56dp size, with its track in the
            // button's background colour.
            CircularProgressIndicator(

                progress = progress.value,
                modifier = Modifier.fillMaxSize(),
                color = progressColor,
                strokeWidth = 4.dp,
                backgroundColor = backgroundColor,
                strokeCap = StrokeCap.Round,
            )
        }
    }
}

/**
 * Uses no duration, so the preview shows the button without the progress ring.
 */
@Preview
@Composable
fun PreviewCloseButton() {
    BlitzerdeTheme {
        CloseButton(onClick = {})
    }
}
