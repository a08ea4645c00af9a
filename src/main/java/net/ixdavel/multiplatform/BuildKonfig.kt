/*
 * Exposes the SDK version string through a single object property.
 */
package net.ixdavel.multiplatform

object BuildKonfig {
    val SDK_VERSION: String = "2.1.26"
}
