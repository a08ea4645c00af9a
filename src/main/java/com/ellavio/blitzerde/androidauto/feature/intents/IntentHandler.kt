/*
 * Turns an incoming Intent into a request. An intent whose action matches the Report constant
 * becomes Report, a parsed geo intent with both coordinates and a label becomes Navigation, and
 * one with only a label becomes Search. handle wraps processIntent so that any exception is posted
 * to analytics with the intent's data and yields null, the same result as an intent with no label.
 */
package com.ellavio.blitzerde.androidauto.feature.intents

import android.content.Intent
import com.ellavio.blitzerde.shared.GeoIntentParser
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.toGMLatLng
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.RoutableFactory

object IntentHandler {

    fun handle(intent: Intent): Request? {
        return try {
            processIntent(intent)
        } catch (e: Exception) {
            AppAnalytics.postError(InvalidIntentException("Failed to parse intent: ${intent.data}", e))
            null
        }
    }

    private fun processIntent(intent: Intent): Request? {
        // The action is matched exactly against the constant; parsing is skipped for Report.
        return if (intent.action == Request.Report.INTENT_ACTION) {
            Request.Report
        } else {
            val parsedIntent = GeoIntentParser.parse(intent)

            // Coordinates without a label fall through to null, not to Search.
            if (parsedIntent?.latLng != null && parsedIntent.label != null) {
                val routable = RoutableFactory.create(parsedIntent.latLng!!.toGMLatLng(), parsedIntent.label!!)
                Request.Navigation(routable)
            } else if (parsedIntent?.label != null) {
                Request.Search(parsedIntent.label!!)
            } else {
                null
            }
        }
    }

    sealed interface Request {

        data object Report : Request {
            const val INTENT_ACTION = "Report"
        }

        data class Navigation(
            val routable: Routable,
        ) : Request

        @Suppress("unused")
        data class Search(
            val query: String,
        ) : Request

    }

}
