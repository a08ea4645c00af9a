/*
 * Reports whether device location is enabled and notifies registered listeners whenever the system
 * broadcasts a location provider change. Each notification carries the setting as read when the
 * broadcast arrives, not a value remembered from earlier.
 */
package com.ellavio.blitzerde.shared.location.state

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.LocationUtils

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.blitzerde.reporting.GpsStateProvider.OnGpsStateChangeListener

class AndroidGpsStateProvider
    @Inject
    constructor(
        @ApplicationContext private val context: Context,
    ) : GpsStateProvider {
        // A set, so adding the same listener twice still notifies it once per change.
        private val onStateChangeListener: MutableSet<OnGpsStateChangeListener> = mutableSetOf()

        // Read from the system on every access rather than cached.
        override val enabled: Boolean
            get() = LocationUtils.isLocationEnabled(context)

        private val locationSwitchBroadcastReceiver: BroadcastReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(
                    context: Context?,
                    intent: Intent?,
                ) {
                    // Other broadcasts, or a null intent, are ignored.
                    if ("android.location.PROVIDERS_CHANGED" == intent?.action) {
                        val enabled = this@AndroidGpsStateProvider.enabled
                        AppLogger.d { "Gps state changed -> enabled($enabled)" }

                        onStateChangeListener.forEach { it.onStateChanged(enabled) }
                    }
                }
            }

        // Registration happens once per instance during construction, on the injected application
        // context, so listeners added at any later point receive subsequent changes.
        init {
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.location.PROVIDERS_CHANGED")
            context.registerReceiver(locationSwitchBroadcastReceiver, intentFilter)
        }

        override fun addOnGpsStateChangeListener(onStateChangeListener: OnGpsStateChangeListener) {
            this.onStateChangeListener.add(onStateChangeListener)
        }

        override fun removeOnGpsStateChangeListener(onStateChangeListener: OnGpsStateChangeListener) {
            this.onStateChangeListener.remove(onStateChangeListener)
        }
    }
