/*
 * Gives access to an Android Context through one read-only property.
 */
package net.ixdavel.blitzerde

import android.content.Context

interface ContextProvider {
    val context: Context
}
