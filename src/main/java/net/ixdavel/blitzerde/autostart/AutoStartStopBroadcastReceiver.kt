/*
 * Broadcast receiver that hands every intent it gets, with its context, to the injected
 * AutoStartHandler.
 */
package net.ixdavel.blitzerde.autostart

import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class AutoStartStopBroadcastReceiver : Hilt_AutoStartStopBroadcastReceiver() {

    @Inject
    lateinit var autoStartHandler: AutoStartHandler

    override fun onReceive(context: Context, intent: Intent) {
        // The super call comes first because the Hilt base injects autoStartHandler there; without
        // it the lateinit field stays unset.
        super.onReceive(context, intent)
        autoStartHandler.handle(context, intent)
    }
}
