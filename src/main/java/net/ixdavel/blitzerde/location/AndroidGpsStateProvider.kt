/*
 * Reports whether GPS is enabled and pushes changes to registered listeners. On construction it
 * registers a receiver for provider-change broadcasts with the context from contextProvider. Each
 * such broadcast rereads the state through getEnabled and hands it to every listener in the set.
 */
package net.ixdavel.blitzerde.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager

import net.ixdavel.blitzerde.ContextProvider
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.blitzerde.reporting.GpsStateProvider.OnGpsStateChangeListener
import net.ixdavel.multiplatform.core.location.GpsUtils
import net.ixdavel.multiplatform.core.logging.GMLog

class AndroidGpsStateProvider(private val contextProvider: ContextProvider) : GpsStateProvider {
    /**
     * A set, so adding the same listener twice keeps one entry and it is notified once per
     * broadcast.
     */
    private val onStateChangeListener = mutableSetOf<OnGpsStateChangeListener>()

    override fun getEnabled(): Boolean {
        return GpsUtils.isGpsEnabled(contextProvider.getContext())
    }

    override fun addOnGpsStateChangeListener(onStateChangeListener: OnGpsStateChangeListener) {
        this.onStateChangeListener.add(onStateChangeListener)
    }

    override fun removeOnGpsStateChangeListener(onStateChangeListener: OnGpsStateChangeListener) {
        this.onStateChangeListener.remove(onStateChangeListener)
    }

    private val locationSwitchBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The broadcast carries no GPS state, so the value is re-read; listeners are called on
            // every provider-change broadcast, even when the enabled value did not change.
            if (intent != null && LocationManager.PROVIDERS_CHANGED_ACTION == intent.action) {
                val enabled = getEnabled()
                GMLog.d("Gps state changed -> enabled($enabled)")
                for (listener in onStateChangeListener) {
                    listener.onStateChanged(enabled)
                }
            }
        }
    }

    /**
     * Must stay after the receiver's declaration, because property initialisers and init blocks
     * run in declaration order and the receiver has to be built before it is registered.
     */
    init {
        contextProvider.getContext().registerReceiver(locationSwitchBroadcastReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    }
}
