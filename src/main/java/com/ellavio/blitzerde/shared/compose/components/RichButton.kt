package com.ellavio.blitzerde.shared.compose.components

/**
 * Holds button options, used as RichButton.Size; declares nothing else.
 */
object RichButton {
    enum class Size { Small, Medium, Large }
}
