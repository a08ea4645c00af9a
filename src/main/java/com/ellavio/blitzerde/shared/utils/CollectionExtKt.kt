/*
 * Runs an action only on elements that are instances of T and skips the rest.
 */
package com.ellavio.blitzerde.shared.utils

inline fun <reified T> Iterable<*>.forEachAsType(action: (T) -> Unit) {
    forEach { if (it is T) action(it) }
}
