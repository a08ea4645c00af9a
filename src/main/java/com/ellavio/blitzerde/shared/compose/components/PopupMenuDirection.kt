package com.ellavio.blitzerde.shared.compose.components

/**
 * Used to customize on which side of the trigger the popup is displayed
 */
enum class PopupMenuDirection {
    START,
    END,
}
