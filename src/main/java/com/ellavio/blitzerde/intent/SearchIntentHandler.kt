/*
 * Accepts geo intents whose data has a query part, and returns that query text as a search query.
 */
package com.ellavio.blitzerde.intent

import android.content.Intent

class SearchIntentHandler : IntentHandler {
    override fun process(intent: Intent): IntentHandler.Result? {
        val query = handle(intent)
        if (query != null) {
            return IntentHandler.Result(null, query)
        }

        return null
    }

    private fun handle(intent: Intent): String? {
        // Query string of the intent data without the "q=" key
        val searchQueryEncoded = intent.data?.encodedQuery?.replace("q=", "")

        // Both the geo scheme and a non-null encoded query are needed, and the returned text stays
        // percent-encoded.
        if (intent.scheme == GEO_SCHEME && searchQueryEncoded != null) {
            return searchQueryEncoded
        }

        return null
    }

    companion object {
        const val GEO_SCHEME = "geo"
    }
}
