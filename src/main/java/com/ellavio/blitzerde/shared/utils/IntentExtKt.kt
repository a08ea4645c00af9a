/*
 * Builds a one-line debug description of an Intent, joined by " | ". It starts with toString and
 * then adds the data, the extras as key: value pairs, the action, the scheme and the categories,
 * skipping any part that is absent.
 */
package com.ellavio.blitzerde.shared.utils

import android.content.Intent

fun Intent.infoString(): String {
    val intentParts = mutableListOf(this.toString())
    dataString?.let { intentParts.add("Data: $it") }
    extras?.let {
        it.keySet()
            ?.joinToString(",") { key -> "$key: ${this.extras?.get(key)}" }
            ?.let { extras -> intentParts.add("Extras: $extras") }
    }
    action?.let { intentParts.add("Action: $it") }
    scheme?.let { intentParts.add("Scheme: $it") }
    categories?.joinToString(",") { it }
        ?.let { categories -> intentParts.add("Categories: $categories") }
    return intentParts.joinToString(" | ")
}
