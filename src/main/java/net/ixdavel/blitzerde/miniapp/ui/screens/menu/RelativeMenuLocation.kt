/*
 * The four sides of the main window where the menu window can be placed.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.menu

enum class RelativeMenuLocation {
    START, END, TOP, BOTTOM;
}
