/*
 * Returns a geo intent's raw query with every "q=" removed and still percent-encoded, or null for
 * other schemes.
 */
package net.ixdavel.blitzerde.intent

import android.content.Intent

class SearchIntentHandler {

    fun handle(intent: Intent): String? {
        val query = intent.data?.encodedQuery?.replace("q=","")
        return if (intent.scheme == GEO_SCHEME && query != null) query
        else null
    }

    companion object {
        const val GEO_SCHEME = "geo"
    }
}
