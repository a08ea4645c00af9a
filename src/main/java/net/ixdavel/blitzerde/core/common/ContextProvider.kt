/*
 * Abstracts how callers obtain an Android Context through one getter.
 */
package net.ixdavel.blitzerde.core.common

import android.content.Context

interface ContextProvider {
    fun getContext(): Context
}
