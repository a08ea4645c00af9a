package net.ixdavel.multiplatform.navigation.routing.route

/**
 * A route was to be requested before any location was known.
 */
class NoLocationAvailableException : Exception("No location available")
