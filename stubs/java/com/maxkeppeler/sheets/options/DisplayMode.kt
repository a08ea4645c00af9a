// Stands in for com.maxkeppeler.sheets:options (DisplayMode), which is not served; only the
// members the app calls.
package com.maxkeppeler.sheets.options

/** How the options are laid out. */
enum class DisplayMode { LIST, GRID_VERTICAL }
