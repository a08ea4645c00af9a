/*
 * Callback contract for objects that react to an Android configuration change.
 */
package net.ixdavel.blitzerde.miniapp

import android.content.res.Configuration

interface OnConfigurationChangedListener {
    
    fun onConfigurationChanged(newConfig: Configuration)
}
