/*
 * Typed Bundle getters that return null for a missing key. The plain getters would return 0 or
 * false, which cannot be told apart from a stored zero or false.
 */
package com.ellavio.blitzerde.shared.utils

import android.os.Bundle

fun Bundle.getIntOrNull(key: String): Int? {
    // If the key exists but holds another type, getInt still returns its default of 0 rather than
    // null.
    return if (containsKey(key)) this.getInt(key) else null
}

fun Bundle.getLongOrNull(key: String): Long? {
    return if (containsKey(key)) this.getLong(key) else null
}

fun Bundle.getFloatOrNull(key: String): Float? {
    return if (containsKey(key)) this.getFloat(key) else null
}

fun Bundle.getDoubleOrNull(key: String): Double? {
    return if (containsKey(key)) this.getDouble(key) else null
}

fun Bundle.getBooleanOrNull(key: String): Boolean? {
    return if (containsKey(key)) this.getBoolean(key) else null
}
