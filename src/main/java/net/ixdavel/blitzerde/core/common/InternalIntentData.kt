/*
 * Groups app-internal intent action strings as constants; BackgroundLock broadcasts CLOSE_ACTIVITY
 * whenever its lock is switched on.
 */
package net.ixdavel.blitzerde.core.common

/**
 * Actions of app-internal intents.
 */
interface InternalIntentData {
    companion object {
        const val CLOSE_ACTIVITY = "net.ixdavel.blitzerde.CLOSE_ACTIVITY"
        const val CLOSE_APP = "net.ixdavel.blitzerde.CLOSE_APP"
        const val REPORT = "net.ixdavel.blitzerde.REPORT"
    }
}
