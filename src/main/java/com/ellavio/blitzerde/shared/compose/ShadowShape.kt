/*
 * Shapes the dropShadow modifier can paint its shadow as.
 */
package com.ellavio.blitzerde.shared.compose

enum class ShadowShape {
    Circle, Rectangle, Triangle
}
