package com.ellavio.blitzerde.shared.logging

/**
 * Derives a tag from the file name of the stack frame at [depth], or "NO_TAG" if none is available.
 */
internal fun Logger.generateTag(depth: Int): String {
    // A frame in AppLogger.kt gives "AppLogger". A missing frame or file name gives "NO_TAG".
    return Throwable().stackTrace.getOrNull(depth)?.fileName?.split(".")?.first() ?: "NO_TAG"
}
