/*
 * Turns a UiState into the status bar's text and its Android color and drawable resources. getText
 * resolves the string for each state, while the three resource functions each call getStyle and
 * map one field of the chosen StatusBarStyle to a resource id, so a state's look is decided in
 * getStyle and Styles alone.
 */
package com.ellavio.blitzerde.shared.feature.statusbar

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.ellavio.blitzerde.shared.R
import net.ixdavel.blitzerde.model.Warning
import java.util.Locale

/**
 * Connecting and Offline show fixed strings, and the other states show their own label fields.
 */
fun UiState.getText(context: Context): String =
  when (this) {
    is UiState.Connecting -> context.getString(R.string.status_bar_connecting)
    is UiState.Offline -> context.getString(R.string.status_bar_no_connection)
    is UiState.ActiveWarning -> label
    is UiState.RoadLabel -> roadLabel
    is UiState.LabelAndIcon -> label
    is UiState.UserCount -> {
      val userCount = userCount?.let {
        // The German locale groups digits with dots, so 12345 becomes "12.345" followed by the
        // user-count message, and a null count falls back to the error string.
        String.format(Locale.GERMAN, "%,d", it) + " " + context.resources.getString(R.string.warning_view_user_count_message)
      }
      userCount ?: context.getString(R.string.error_no_user_count)
    }
  }


@ColorRes
internal fun UiState.getTextColorResource(blackModeActive: Boolean = false): Int {
  return when (getStyle(blackModeActive).textColor) {
    TextColor.BLACK -> R.color.black
    TextColor.WHITE -> R.color.white
  }
}

@ColorRes
internal fun UiState.getBackgroundColorResource(blackModeActive: Boolean = false): Int {
  return when (getStyle(blackModeActive).background) {
    BackgroundColor.BLACK -> R.color.status_bar_background
    BackgroundColor.RED -> R.color.report_red
    BackgroundColor.WHITE -> R.color.white
  }
}

@DrawableRes
internal fun UiState.getStatusDotColorResource(blackModeActive: Boolean = false): Int {
  return when (getStyle(blackModeActive).statusDot) {
    // Styles without a dot, such as both warning styles, give 0, which Android never uses as a
    // resource id.
    null -> 0
    DotColor.GREEN -> R.drawable.status_circle_green
    DotColor.ORANGE -> R.drawable.status_circle_orange
    DotColor.RED -> R.drawable.status_circle_red
    DotColor.BLACK_MODE -> R.drawable.status_circle_black_mode
  }
}


/**
 * Warnings win over black mode: camera, section-control and tunnel-entry warnings get the red
 * style, other warnings get the white one, and blackModeActive only changes RoadLabel,
 * LabelAndIcon and UserCount.
 */
fun UiState.getStyle(blackModeActive: Boolean = false): StatusBarStyle {
  return when (this) {
    is UiState.Offline -> Styles.offline
    is UiState.Connecting -> Styles.connected
    is UiState.ActiveWarning ->
      when (type) {
        is Warning.Type.FixedSpeedCamera,
        is Warning.Type.RedLightCamera,
        is Warning.Type.CombinedRedLightSpeedCamera,
        is Warning.Type.SemiStationarySpeedCamera,
        is Warning.Type.MobileSpeedCamera,
        is Warning.Type.SectionControlEnd,
        is Warning.Type.SectionControlStart,
        is Warning.Type.MobileRedLightCamera,
        is Warning.Type.TunnelEntry -> Styles.warningHighPriority
        else -> Styles.warningLowPriority
      }
    else ->
      if (blackModeActive) Styles.blackMode
      else Styles.default
  }
}
