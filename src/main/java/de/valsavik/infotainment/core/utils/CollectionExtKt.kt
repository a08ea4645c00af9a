/*
 * Replaces the first element matching the predicate in place, or appends the new element at the
 * end when none matches.
 */
package de.valsavik.infotainment.core.utils

fun <T> MutableList<T>.addOrReplace(newElement: T, predicate: (T) -> Boolean) {
    val index = indexOfFirst(predicate)
    if (index != -1) {
        set(index, newElement)
    } else {
        add(newElement)
    }
}
