package de.valsavik.infotainment.ui.screens.settings

/**
 * Only title is required; equality also compares the onClick lambda by reference.
 */
data class EntryItem(
    val title: String,
    val icon: Int ? = null,
    val onClick: () -> Unit = {}
)
