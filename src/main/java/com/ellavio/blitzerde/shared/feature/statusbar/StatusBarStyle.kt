/*
 * Look of the status bar; a null statusDot makes getStatusDotColorResource return 0.
 */
package com.ellavio.blitzerde.shared.feature.statusbar

data class StatusBarStyle(
    val textColor: TextColor,
    val statusDot: DotColor? = null,
    val background: BackgroundColor,
)
