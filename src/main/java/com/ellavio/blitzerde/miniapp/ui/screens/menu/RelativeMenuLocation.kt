/*
 * These are the four sides of the main window that the menu can sit against.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.menu

enum class RelativeMenuLocation {
    START, END, TOP, BOTTOM
}
