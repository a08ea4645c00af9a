/*
 * Declares a single initialize call with no arguments or result.
 */
package com.ellavio.blitzerde.shared.preferences

interface PreferenceInitializer {

    fun initialize()
}
