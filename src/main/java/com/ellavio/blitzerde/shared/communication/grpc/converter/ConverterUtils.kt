/*
 * Turns a nullable name into an enum constant, giving the default for null or unknown names.
 */
package com.ellavio.blitzerde.shared.communication.grpc.converter

object ConverterUtils {
    inline fun <reified T : Enum<T>> enumValueOfOrDefault(name: String?, default: T): T {
        if (name == null) return default
        return try {
            enumValueOf<T>(name)
        } catch (_: IllegalArgumentException) {
            default
        }
    }
}
