/*
 * A no-argument callback run when a car map is destroyed.
 */
package com.ellavio.blitzerde.androidauto.core.map

interface OnCarMapDestroyedListener {
    fun onCarMapDestroyed()
}
