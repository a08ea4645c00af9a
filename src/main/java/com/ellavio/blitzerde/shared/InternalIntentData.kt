/*
 * Shared string constants for intents: action names, extra keys and in-app route URIs, grouped by
 * purpose. The Lifecycle START_* values serve as boolean extra keys, while CLOSE_APP is an action.
 * REPORT is reachable as InternalIntentData.REPORT.
 */
package com.ellavio.blitzerde.shared

interface InternalIntentData {

    object Lifecycle {
        const val CLOSE_APP = "net.ixdavel.blitzerde.CLOSE_APP"
        const val INTENT_START_BACKGROUND = "net.ixdavel.blitzerde.START_BACKGROUND"
        const val INTENT_START_MINI_APP = "net.ixdavel.blitzerde.START_MINI_APP"
        const val INTENT_START_MAIN_ACTIVITY = "net.ixdavel.blitzerde.START_MAIN_ACTIVITY"
        /**
         * An extra key holding a Long delay in milliseconds.
         */
        const val CLOSE_DELAY_MILLIS = "closeDelayMillis"
    }

    object Warning {
        const val WARNING_SEEN = "net.ixdavel.blitzerde.WARNING_SEEN"
        const val WARNING_NOT_SEEN = "net.ixdavel.blitzerde.WARNING_NOT_SEEN"
    }

    object Browser {
        const val OPEN_INTERNAL_WEB_BROWSER = "blitzerdepro://browser"
        const val EXTRA_URL = "url"
    }

    companion object {
        const val REPORT = "net.ixdavel.blitzerde.REPORT"
    }

    object Radio {
        const val RADIO_ROUTE = "blitzerdepro://radio"
    }
}
