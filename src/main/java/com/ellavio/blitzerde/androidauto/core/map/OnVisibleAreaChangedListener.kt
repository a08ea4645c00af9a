/*
 * A callback that receives the new visible-area rectangle together with the edge insets.
 */
package com.ellavio.blitzerde.androidauto.core.map

import android.graphics.Rect

interface OnVisibleAreaChangedListener {
    fun onVisibleAreaChanged(
        visibleArea: Rect,
        edgeInsets: EdgeInsets,
    )
}
