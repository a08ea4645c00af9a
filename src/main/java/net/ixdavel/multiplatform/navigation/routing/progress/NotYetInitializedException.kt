package net.ixdavel.multiplatform.navigation.routing.progress

/**
 * Thrown when the route progress is asked for before the first progress exists.
 */
class NotYetInitializedException : Exception("Route progress not yet initialized")
