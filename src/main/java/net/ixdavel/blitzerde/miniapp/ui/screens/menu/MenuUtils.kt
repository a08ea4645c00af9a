/*
 * Decides on which side of the mini app's main window the menu window goes, then positions the
 * menu there. calculateRelativeMenuLocation picks the side from the free display space, and
 * applyWindowParams turns that side into x and y offsets from the main window's rectangle. Both
 * use menu dimensions scaled by the user's mini app scale setting.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.menu

import android.content.Context
import android.view.WindowManager
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerState.ThemeState.Scale
import net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppWindowParamRepository.WindowParams
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

/**
 * A horizontal mini app gets the menu below it or above it, and a vertical one gets it to the
 * right or left. For example, with a usable frame from top 0 to bottom 2000, a main window bottom
 * of 1900 and a menu height of 120, the space below is 100, so the result is TOP.
 */
fun calculateRelativeMenuLocation(
    windowParams: WindowParams,
    miniAppHorizontal: Boolean,
    context: Context
): RelativeMenuLocation {

    val menuWidth: Int =
        getMiniAppScaledDimension(context, R.dimen.mini_app_menu_vertical_width)
    val menuHeight: Int =
        getMiniAppScaledDimension(context, R.dimen.mini_app_menu_horizontal_height)
    val spaceOnRight: Int =
        windowParams.usableDisplayFrame.right - windowParams.mainWindowPosition.right
    val enoughSpaceOnRight = spaceOnRight >= menuWidth
    val spaceOnBottom: Int =
        (windowParams.usableDisplayFrame.bottom - windowParams.usableDisplayFrame.top) - windowParams.mainWindowPosition.bottom
    // Uses a strict comparison, so a gap exactly equal to the menu height counts as too small,
    // unlike the greater-or-equal check on the right.
    val enoughSpaceOnBottom = spaceOnBottom > menuHeight

    return when {
        miniAppHorizontal && enoughSpaceOnBottom -> RelativeMenuLocation.BOTTOM
        miniAppHorizontal && !enoughSpaceOnBottom -> RelativeMenuLocation.TOP
        enoughSpaceOnRight -> RelativeMenuLocation.END
        else -> RelativeMenuLocation.START
    }
}

/**
 * Sets only x and y, putting the menu flush against the chosen edge of the main window and aligned
 * with its top or left edge.
 */
fun WindowManager.LayoutParams.applyWindowParams(
    windowParams: WindowParams,
    relativeMenuLocation: RelativeMenuLocation,
    context: Context
) {
    when (relativeMenuLocation) {
        RelativeMenuLocation.START -> {
            // Shifts left by the scaled menu width so the menu's right edge touches the main
            // window's left edge.
            this.x =
                windowParams.mainWindowPosition.left - getMiniAppScaledDimension(
                    context,
                    R.dimen.mini_app_menu_vertical_width
                )
            this.y = windowParams.mainWindowPosition.top
        }

        RelativeMenuLocation.END -> {
            this.x =
                windowParams.mainWindowPosition.left + windowParams.mainWindowPosition.width()
            this.y = windowParams.mainWindowPosition.top
        }

        RelativeMenuLocation.TOP -> {
            this.x = windowParams.mainWindowPosition.left
            this.y =
                windowParams.mainWindowPosition.top - getMiniAppScaledDimension(
                    context,
                    R.dimen.mini_app_menu_horizontal_height
                )
        }

        RelativeMenuLocation.BOTTOM -> {
            this.x = windowParams.mainWindowPosition.left
            this.y = windowParams.mainWindowPosition.top + windowParams.mainWindowPosition.height()
        }
    }
}

/**
 * Reads the scale index from preferences (default 1), picks that Scale constant and multiplies its
 * factor by the pixel dimension, truncating toward zero. For example, a factor of 1.5 and 48 px
 * give 72. An index outside Scale.values() throws.
 */
private fun getMiniAppScaledDimension(context: Context, dimenRes: Int): Int =
    (Scale.values()[(PreferenceDelegate.getInt(
        R.string.key_settings_mini_app_scale,
        1
    ))].factor * context.resources.getDimension(dimenRes)).toInt()
