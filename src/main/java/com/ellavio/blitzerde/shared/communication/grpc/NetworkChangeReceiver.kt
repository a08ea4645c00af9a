/*
 * Wraps a broadcast receiver for the connectivity-change action. After register is called, each
 * broadcast makes it ask ConnectionUtils whether the device is connected and pass that boolean to
 * the constructor callback. Call unregister with a context to detach it.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.ellavio.blitzerde.shared.utils.registerReceiverExported
import com.ellavio.blitzerde.shared.utils.unregisterReceiverSafe
import net.ixdavel.multiplatform.core.utils.ConnectionUtils

/**
 * Listens for changes in network connectivity and notifies via callback.
 */
class NetworkChangeReceiver(
    private val onNetworkChanged: (Boolean) -> Unit
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The intent's extras are not read; connectivity is checked again from the context each
        // time a broadcast arrives.
        val isConnected = ConnectionUtils.isConnected(context)
        onNetworkChanged(isConnected)
    }

    fun register(context: Context) {
        context.registerReceiverExported(
            this,
            IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        )
    }

    fun unregister(context: Context) {
        context.unregisterReceiverSafe(this)
    }
}
