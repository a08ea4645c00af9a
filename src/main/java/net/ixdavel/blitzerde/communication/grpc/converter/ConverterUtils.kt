/*
 * Resolves a nullable name to an enum constant after capitalizing its first letter, otherwise
 * returning the default.
 */
package net.ixdavel.blitzerde.communication.grpc.converter

object ConverterUtils {
    
    inline fun <reified T : Enum<T>> enumValueOfOrDefault(name: String?, default: T) = try {
        enumValueOf<T>(name.orEmpty().capitalize())
    } catch (e: IllegalArgumentException) {
        default
    }
}
