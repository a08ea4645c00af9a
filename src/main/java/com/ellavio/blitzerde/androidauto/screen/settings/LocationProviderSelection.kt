/*
 * Lists the location provider choices, each with the int it is stored under as a preference.
 */
package com.ellavio.blitzerde.androidauto.screen.settings

import com.ellavio.blitzerde.shared.preferences.PreferenceSelection

enum class LocationProviderSelection(override val value: Int) : PreferenceSelection {
    PHONE(0),
    COMBINED(1),
    CAR(2),
    ;

    companion object {
        /**
         * Any value without a matching entry resolves to PHONE: byValue(5) gives PHONE, and
         * byValue(2) gives CAR.
         */
        fun byValue(value: Int): LocationProviderSelection = entries.firstOrNull { it.value == value } ?: PHONE
    }
}
