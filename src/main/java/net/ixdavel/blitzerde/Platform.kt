/*
 * Lists the platforms that the code can identify itself as running on.
 */
package net.ixdavel.blitzerde

enum class Platform {
    ANDROID, IOS, JVM
}
