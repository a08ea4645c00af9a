/*
 * Handlers return a Result with a routable or a search query, or null to decline an intent.
 */
package com.ellavio.blitzerde.intent

import android.content.Intent
import net.ixdavel.multiplatform.navigation.model.Routable

interface IntentHandler {
    data class Result(
        val routable: Routable?,
        val searchQuery: String?
    )

    fun process(intent: Intent): Result?
}
