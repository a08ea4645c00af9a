/*
 * Holds integer values for text colour, background and an optional status dot.
 */
package com.ellavio.blitzerde.shared.feature.statusbar

data class Style(
    val textColor: Int,
    val background: Int,
    val statusDot: Int? = null
)
