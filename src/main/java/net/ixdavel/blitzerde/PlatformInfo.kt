/*
 * Exposes the current platform as a constant, which this object always sets to Android.
 */
package net.ixdavel.blitzerde

object PlatformInfo {

    val platform: Platform = Platform.ANDROID
}
