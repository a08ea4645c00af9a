/*
 * Fixed StatusBarStyle values that getStyle picks from for each UiState; only the two warning
 * styles leave out the status dot.
 */
package com.ellavio.blitzerde.shared.feature.statusbar

object Styles {
  val default = StatusBarStyle(TextColor.WHITE, DotColor.GREEN, BackgroundColor.BLACK)
  val warningHighPriority =
    StatusBarStyle(
      textColor = TextColor.WHITE,
      background = BackgroundColor.RED,
    )
  val warningLowPriority =
    StatusBarStyle(
      textColor = TextColor.BLACK,
      background = BackgroundColor.WHITE
    )
  val blackMode =
    StatusBarStyle(
      textColor = TextColor.WHITE,
      statusDot = DotColor.BLACK_MODE,
      background = BackgroundColor.BLACK
    )

  /**
   * Used for the Connecting state; its orange dot sits between the green default and the red
   * offline dot.
   */
  val connected =
    StatusBarStyle(
      textColor = TextColor.WHITE,
      statusDot = DotColor.ORANGE,
      background = BackgroundColor.BLACK
    )

  val offline =
    StatusBarStyle(
      textColor = TextColor.WHITE,
      statusDot = DotColor.RED,
      background = BackgroundColor.BLACK
    )
}
