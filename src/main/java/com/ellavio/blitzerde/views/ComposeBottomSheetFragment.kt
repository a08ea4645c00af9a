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
     * This is a plain field, so a fragment re-created by the system starts with null here.
     */
    var onDismiss: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).also { composeView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bottomSheetBehavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed, hiding goes straight from expanded to hidden with no collapsed
            // stop.
            skipCollapsed = true
            isHideable = true
            // In landscape the sheet doesn't fit its content and expands to the top minus
            // expandedOffset. BottomSheetBehavior only applies that offset when isFitToContents is
            // false.
            isFitToContents = inPortrait
            expandedOffset = WindowUtils.dpToPixel(view.context, EXPANDED_OFFSET_DP)
        }
    }

    override fun dismiss() {
        // Calling dismiss() after the state is saved makes the FragmentManager throw
        // IllegalStateException, so that case falls back to dismissAllowingStateLoss().
        if (isAdded && !isStateSaved) {
            super.dismiss()
        } else {
            super.dismissAllowingStateLoss()
        }
    }

    /**
     * The callback runs after the base class has handled the dismissal, on every path that
     * dismisses the dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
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
        // Remembered once per composition, so a new duration only takes effect when key changes or
        // on the next touch release.
        val state = remember { mutableStateOf(duration) }
        LaunchedEffect(key) {
            // reset the auto-close duration whenever the key changes
            state.value = duration
        }

        BlitzerdeTheme {
            when (LocalConfiguration.current.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    // Taps on the Row that its children don't consume dismiss the sheet.
                    // indication = null means no ripple is shown.
                    val source = remember { MutableInteractionSource() }
                    Row(
                        modifier = Modifier
                            .clickable(
                                indication = null,
                                interactionSource = source,
                                onClick = ::dismiss
                            )
                            .motionEventSpy {
                                when (it.action) {
                                    // ACTION_DOWN clears the timer value and ACTION_UP restores
                                    // the full duration, so auto-close is held while a finger is
                                    // down and starts over from the full duration after release.
                                    MotionEvent.ACTION_UP -> state.value = duration
                                    MotionEvent.ACTION_DOWN -> state.value = null
                                }
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        BottomSheetContainer(
                            rightAligned = true,
                            widthFactor = landscapeWidthRatio,
                            content = content
                        )

                        // In landscape the button sits to the right of the sheet. In portrait it
                        // sits above it, end-aligned.
                        if (showCloseButton) CloseButton(state.value) { dismiss() }
                    }
                }

                else -> {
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

                        BottomSheetContainer(
                            rightAligned = false,
                            widthFactor = 1f,
                            content = content
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * 0.5f means the sheet takes half the screen width in landscape.
         */
        const val LANDSCAPE_SHEET_WIDTH_RATIO = 0.5f
        private const val EXPANDED_OFFSET_DP = 16f
    }
}
