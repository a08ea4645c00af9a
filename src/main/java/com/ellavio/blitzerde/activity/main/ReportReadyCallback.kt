/*
 * A BlitzerdeClient callback that does nothing on success and, on error, shows the exception text
 * as a toast only when the debug settings preference is on.
 */
package com.ellavio.blitzerde.activity.main

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import net.ixdavel.blitzerde.communication.BlitzerdeClient

class ReportReadyCallback : BlitzerdeClient.Callback {
    override fun onSuccess() {
    }

    override fun onError(e: Exception) {
        // With debug settings off, the error is dropped without any user feedback or logging.
        if (PreferenceDelegate.getBoolean(R.string.key_settings_debug_settings_enabled)) {
            BlitzerdeNotification.showToast(e.toString())
        }
    }
}
