/*
 * Exposes one Android Context property that dependents read whenever they need it.
 */
package com.ellavio.blitzerde.shared

import android.content.Context

interface ContextProvider {
    val context: Context
}
