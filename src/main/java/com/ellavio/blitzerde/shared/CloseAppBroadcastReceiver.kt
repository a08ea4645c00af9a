/*
 * A receiver that calls onClose, with an optional delay, when a close-app broadcast arrives. It
 * can only be created through register, which also registers it for the close-app action.
 */
package com.ellavio.blitzerde.shared

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ellavio.blitzerde.shared.utils.registerReceiverExported
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class CloseAppBroadcastReceiver private constructor(
    private val onClose: (Duration?) -> Unit
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing or non-positive delay is passed on as null.
        if (intent.isCloseAppIntent()) {
            onClose(intent?.getLongExtra("closeDelayMillis", -1)
                ?.takeIf { it > 0 }
                ?.toDuration(DurationUnit.MILLISECONDS)
            )
        }
    }

    companion object {
        fun register(
            context: Context,
            onClose: (Duration?) -> Unit
        ) = CloseAppBroadcastReceiver(onClose).apply {
            // The registered receiver is returned, so the caller can unregister it later.
            context.registerReceiverExported(this, "net.ixdavel.blitzerde.CLOSE_APP")
        }
    }
}
