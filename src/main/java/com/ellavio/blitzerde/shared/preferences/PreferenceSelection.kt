/*
 * Gives preference enums the integer under which each entry is stored.
 */
package com.ellavio.blitzerde.shared.preferences

interface PreferenceSelection {
    val value: Int
}
