/*
 * Describes a bitmap that is handed to CarMap.addWidget. It is anchored left or right and top or
 * bottom, with X and Y offsets that default to 0.
 */
package com.ellavio.blitzerde.androidauto.core.map

import android.graphics.Bitmap

data class MapWidget(
    val id: String,
    val bitmap: Bitmap,
    val widgetPosition: WidgetPosition
) {

    data class WidgetPosition(
        val horizontalAlignment: Horizontal,
        val verticalAlignment: Vertical,
        val offsetX: Float = 0f,
        val offsetY: Float = 0f
    ) {
        enum class Horizontal {
            LEFT,
            RIGHT,
        }

        enum class Vertical {
            TOP,
            BOTTOM
        }
    }

    /**
     * equals and hashCode compare only id. Widgets with the same id match even when their bitmap
     * or position differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MapWidget
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int = id.hashCode()
}
