/*
 * Tries the navigation, geo and search handlers in that order and wraps the first non-null answer
 * in a Result that holds either a routable or a search query.
 */
package net.ixdavel.blitzerde.intent

import android.content.Intent
import net.ixdavel.multiplatform.navigation.model.Routable

/**
 * Runs through different intent handlers until an intent is processed.
 */
class MultiIntentHandler(
        private val navigationIntentHandler: NavigationIntentHandler,
        private val geoIntentHandler: GeoIntentHandler,
        private val searchIntentHandler: SearchIntentHandler
) : IntentHandler {


    override fun process(intent: Intent): Result? = processAvailableHandler(intent)?.also {
        // Clearing the data after a match makes a second call on the same intent object return
        // null.
        intent.data = null
    }

    private fun processAvailableHandler(intent: Intent): Result? =
            navigationIntentHandler.handle(intent)?.let { Result(it, null) } ?: geoIntentHandler.handle(intent)?.let {
                // Geo intents without usable coordinates come back as a search routable and become
                // a query here.
                if (it is GeoIntentHandler.SearchIntentRoutable) Result(null, it.query)
                else Result(it, null)
            } ?: searchIntentHandler.handle(intent)?.let { Result(null, it) }


    data class Result(val routable: Routable?, val searchQuery: String?)
}
