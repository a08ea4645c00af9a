package com.ellavio.blitzerde.shared.logging

import net.ixdavel.multiplatform.core.logging.Logger

/**
 * Generates the simple class name of the caller as tag by inspecting the stack trace.
 * Falls back to "NO_TAG" if no class name can be determined.
 */
fun Logger.generateTag(): String {
    val className = Throwable().stackTrace.getOrNull(6)?.className
    // For example, "a.b.Foo$Bar" becomes "Foo$Bar". A missing frame yields "NO_TAG".
    return className?.split(".")?.last() ?: "NO_TAG"
}
