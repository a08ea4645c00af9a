package com.ellavio.blitzerde.screens.content.map

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.preferences.PreferenceSelection

/**
 * Enumeration class representing the main view selection options.
 *
 * @property value The stored preference value of the selection.
 */
enum class MainViewSelection(override val value: Int) : PreferenceSelection {
    /**
     * Map as the main view.
     */
    MAP(0),

    /**
     * Classic view as the main view.
     */
    CLASSIC(1);

    /**
     * The stored values 0 and 1 are read back through byValue, and any other stored number, such
     * as 2, resolves to MAP.
     */
    companion object {
        /**
         * Represents the resource ID of the preference key for the main view selection.
         */
        val resId: Int = R.string.key_settings_main_view_selection

        /**
         * Returns the corresponding [MainViewSelection] enum value for the given value.
         *
         * @param value The value to search for.
         * @return The matching [MainViewSelection] enum value, or [MAP] if no match is found.
         */
        fun byValue(value: Int) = entries.firstOrNull { it.value == value }
            ?: MAP
    }
}
