/*
 * Marks an option whose integer value is what gets stored as its preference.
 */
package net.ixdavel.blitzerde.preferences

interface PreferenceSelection {
    val value: Int
}
