/*
 * Handles the result of a client request. Success is ignored, and an error is shown as a toast
 * with the exception text only when the debug setting is enabled.
 */
package net.ixdavel.blitzerde.activity.main

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class ReportCallback : BlitzerdeClient.Callback {
    override fun onSuccess() {
        // Ignored
    }

    override fun onError(e: java.lang.Exception) {
        if (PreferenceDelegate.getBoolean(R.string.key_settings_debug_enabled)) {
            BlitzerdeNotification.showToast(e.toString())
        }
    }
}
