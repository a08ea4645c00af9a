/*
 * Declares a single read-only greeting string for implementations to supply.
 */
package net.ixdavel.blitzerde.activity.main.drawer.navigation.greeting

interface DrawerGreetingProvider {

    val greeting: String
}
