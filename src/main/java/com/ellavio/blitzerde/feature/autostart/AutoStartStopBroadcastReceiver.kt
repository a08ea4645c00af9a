/*
 * Receives broadcasts, logs the intent's action with its extras, and passes the context and intent
 * on to the injected AutoStartHandler, which decides what to do.
 */
package com.ellavio.blitzerde.feature.autostart

import android.content.Context
import android.content.Intent

import com.ellavio.blitzerde.shared.logging.AppLogger

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class AutoStartStopBroadcastReceiver : Hilt_AutoStartStopBroadcastReceiver() {

    @Inject
    lateinit var autoStartHandler: AutoStartHandler

    override fun onReceive(context: Context, intent: Intent) {
        // The Hilt base class injects autoStartHandler inside super.onReceive, so this call must
        // come before the handler is used.
        super.onReceive(context, intent)
        AppLogger.i(TAG) { "Broadcast received: ${intent.getExtrasInfo()}" }
        autoStartHandler.handle(context, intent)
    }


    private companion object {
        const val TAG = "AutoStartStopBroadcastReceiver"
    }
}
