@file:JvmName("SdkLoggerKt")

package net.ixdavel.blitzerde.logging

/**
 * Log tag for this object: its class's simple name, else its qualified name, else "Unknown".
 */
val Any.LogTag: String
    get() = this::class.simpleName ?: this::class.qualifiedName ?: "Unknown"
