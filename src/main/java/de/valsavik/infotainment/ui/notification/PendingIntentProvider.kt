/*
 * Contract for building a PendingIntent from a URL; it may return null.
 */
package de.valsavik.infotainment.ui.notification

import android.app.PendingIntent

interface PendingIntentProvider {
    fun getPendingIntent(url: String): PendingIntent?
}
