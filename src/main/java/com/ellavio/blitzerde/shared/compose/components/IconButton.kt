package com.ellavio.blitzerde.shared.compose.components

/**
 * Sizes are declared smallest to largest, so ordinal order follows size.
 */
object IconButton {
    enum class Size {
        Small,
        Medium,
        Large,
        ExtraLarge,
    }
}
