/*
 * Callback contract for objects that react to a new Configuration.
 */
package com.ellavio.blitzerde.miniapp

import android.content.res.Configuration

interface OnConfigurationChangedListener {
    fun onConfigurationChanged(newConfig: Configuration)
}
