/*
 * Turns an Intent into a destination or search query, or null.
 */
package net.ixdavel.blitzerde.intent

import android.content.Intent

interface IntentHandler{
    fun process(intent: Intent): MultiIntentHandler.Result?
}
