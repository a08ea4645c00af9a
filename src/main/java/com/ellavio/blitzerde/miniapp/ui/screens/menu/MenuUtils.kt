/*
 * Decides on which side of the main window the mini-app menu goes, and turns that side into window
 * coordinates. Both steps read the main window rectangle and the usable display frame from
 * WindowParams. They size the menu from dimension resources multiplied by the stored scale
 * setting.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.menu

import android.content.Context
import android.view.WindowManager

import androidx.annotation.DimenRes

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.ui.components.Scale
import com.ellavio.blitzerde.miniapp.windowhandler.MiniAppWindowParamRepository
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

/**
 * Horizontal menus go below the main window when there is room and above it otherwise. Vertical
 * menus go to the right when there is room and to the left otherwise.
 */
fun calculateRelativeMenuLocation(
    windowParams: MiniAppWindowParamRepository.WindowParams,
    miniAppHorizontal: Boolean,
    context: Context,
): RelativeMenuLocation {
    val miniAppVerticalWidth = getMiniAppScaledDimension(context, R.dimen.mini_app_menu_vertical_width)
    val miniAppHorizontalHeight = getMiniAppScaledDimension(context, R.dimen.mini_app_menu_horizontal_height)
    val widthOnTheRight = windowParams.usableDisplayFrame.right - windowParams.mainWindowPosition.right
    val widthFitsOnTheRight = widthOnTheRight >= miniAppVerticalWidth
    // For example, with frame top 100, frame bottom 2000 and main window bottom 1500, 400 px
    // remain, so a 300 px menu fits below.
    val heightRemainingUnderMainApp = windowParams.usableDisplayFrame.bottom - windowParams.usableDisplayFrame.top - windowParams.mainWindowPosition.bottom
    // The height must be strictly greater than the menu, while the width test above also accepts
    // an exact fit.
    val heightFitsUnderMainApp = heightRemainingUnderMainApp > miniAppHorizontalHeight
    return if (miniAppHorizontal && heightFitsUnderMainApp) {
        RelativeMenuLocation.BOTTOM
    } else if (miniAppHorizontal && !heightFitsUnderMainApp) {
        RelativeMenuLocation.TOP
    } else if (widthFitsOnTheRight) {
        RelativeMenuLocation.END
    } else {
        RelativeMenuLocation.START
    }
}

/**
 * Sets the top-left corner x and y so that the menu's edge touches the chosen side of the main
 * window, flush with its left or top edge.
 */
fun WindowManager.LayoutParams.applyWindowParams(windowParams: MiniAppWindowParamRepository.WindowParams, relativeMenuLocation: RelativeMenuLocation, context: Context) {
    when (relativeMenuLocation) {
        RelativeMenuLocation.START -> {
            // With the menu's width subtracted, its right edge meets the main window's left edge.
            x = windowParams.mainWindowPosition.left - getMiniAppScaledDimension(context, R.dimen.mini_app_menu_vertical_width) // put menu on the left side
            y = windowParams.mainWindowPosition.top
        }
        RelativeMenuLocation.END -> {
            // This is the main window's right edge.
            x = windowParams.mainWindowPosition.left + windowParams.mainWindowPosition.width()
            y = windowParams.mainWindowPosition.top
        }
        RelativeMenuLocation.TOP -> {
            x = windowParams.mainWindowPosition.left
            // With the menu's height subtracted, its bottom edge meets the main window's top edge.
            y = windowParams.mainWindowPosition.top - getMiniAppScaledDimension(context, R.dimen.mini_app_menu_horizontal_height)
        }
        RelativeMenuLocation.BOTTOM -> {
            x = windowParams.mainWindowPosition.left
            y = windowParams.mainWindowPosition.top + windowParams.mainWindowPosition.height()
        }
    }
}

private fun getMiniAppScaledDimension(context: Context, @DimenRes dimenRes: Int): Int {
    // The stored preference is an index into Scale.entries and defaults to 1. The dimension in
    // pixels is multiplied by that entry's factor and truncated. For example, a factor of 1.5
    // turns 40.0 into 60.
    val scale = Scale.entries[PreferenceDelegate.getInt(
        R.string.key_settings_mini_app_scale, 1
    )]
    return (context.resources.getDimension(dimenRes) * scale.factor).toInt()
}
