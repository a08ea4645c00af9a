/*
 * Asks each handler in constructor order and returns the first non-null result. Once some handler
 * has accepted the intent, its data is cleared.
 */
package com.ellavio.blitzerde.intent

import android.content.Intent

class MultiIntentHandler(private vararg val intentHandlers: IntentHandler) : IntentHandler {

    override fun process(intent: Intent): IntentHandler.Result? {
        val result = processAvailableHandler(intent)

        if (result != null) {
            // Reset intent data
            intent.data = null
            return result
        }

        // No intent handled
        return null
    }

    private fun processAvailableHandler(intent: Intent): IntentHandler.Result? {
        // Once a handler returns non-null, later handlers are not asked, so the order of the
        // handlers sets their precedence.
        intentHandlers.forEach { intentHandler ->
            intentHandler.process(intent)?.let { return it }
        }
        return null
    }
}
