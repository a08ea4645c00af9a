/*
 * Three size steps, each holding a float multiplier from 0.6 up to 1.25.
 */
package com.ellavio.blitzerde.miniapp.ui.components

enum class Scale(val factor: Float) {
    SMALL(0.6f),
    MEDIUM(0.9f),
    BIG(1.25f)
}
