package net.ixdavel.blitzerde.core.common

import android.content.Context
import android.content.Intent
import javax.inject.Inject
import javax.inject.Singleton
import net.ixdavel.multiplatform.core.logging.GMLog

/**
 * Holds the background lock state. Enabling the lock broadcasts a request to close open activities.
 */
@Singleton
class BackgroundLock @Inject constructor(
        private val context: Context
) {
    var enabled = false
        set(value) {
            GMLog.d("Background lock changed: $value")
            field = value

            // Only assigning true sends the broadcast, and it is sent on every such assignment,
            // even when already enabled. The field is set first, so receivers see the new value.
            if (value) {
                context.sendBroadcast(Intent(InternalIntentData.CLOSE_ACTIVITY))
            }
        }
}
