/*
 * Reports whether location services are on, and tells listeners when that setting changes. enabled
 * reads the system setting each time it is asked. The receiver registered in init listens for
 * provider-change broadcasts, reads the setting again and passes the value to every registered
 * listener.
 */
package net.ixdavel.blitzerde.core.common.location.state

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import net.ixdavel.blitzerde.core.common.utils.LocationUtils
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.multiplatform.core.logging.GMLog

class AndroidGpsStateProvider @Inject constructor(
        @ApplicationContext private val context: Context) : GpsStateProvider {

    /**
     * Because this is a set, adding the same listener twice keeps one entry, and it is notified
     * once per change.
     */
    private val onStateChangeListener = mutableSetOf<GpsStateProvider.OnGpsStateChangeListener>()

    override val enabled: Boolean
        get() = LocationUtils.isLocationEnabled(context)

    private val locationSwitchBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Null intents and any other action are ignored, so only provider changes reach
            // listeners.
            if (intent == null || intent.action != LocationManager.PROVIDERS_CHANGED_ACTION) return
            // This is qualified to read the outer provider's property, which asks the system
            // setting again instead of reading anything carried by the intent.
            val enabled = this@AndroidGpsStateProvider.enabled
            GMLog.d("Gps state changed -> enabled($enabled)")
            onStateChangeListener.forEach { it.onStateChanged(enabled) }
        }
    }

    init {
        // Register a receiver for location service switch
        context.registerReceiver(locationSwitchBroadcastReceiver,
                IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    }

    override fun addOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) {
        this.onStateChangeListener.add(onStateChangeListener)
    }

    override fun removeOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) {
        this.onStateChangeListener.remove(onStateChangeListener)
    }
}
