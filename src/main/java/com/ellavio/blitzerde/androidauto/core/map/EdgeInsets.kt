package com.ellavio.blitzerde.androidauto.core.map

/**
 * Distance in px from each display edge to the visible map area, as BaseCarMap derives it from
 * the display and visible areas.
 */
data class EdgeInsets(
    val top: Int,
    val left: Int,
    val bottom: Int,
    val right: Int,
) {
    /**
     * False while all four insets are zero, e.g. before the host has reported a visible area.
     */
    fun hasInsets(): Boolean = top != 0 || left != 0 || bottom != 0 || right != 0
}
