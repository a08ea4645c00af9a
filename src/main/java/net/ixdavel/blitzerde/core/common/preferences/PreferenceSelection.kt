package net.ixdavel.blitzerde.core.common.preferences

/**
 * This interface is used to create numeric preferences based on enums
 * The parameter value is used for storing the selection inside the preferences
 */
interface PreferenceSelection {
    /**
     * Persisted number. It must stay unique within its enum and unchanged once stored, or byValue
     * resolves it to another entry.
     */
    val value: Int
}
