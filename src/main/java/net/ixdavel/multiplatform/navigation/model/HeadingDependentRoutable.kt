package net.ixdavel.multiplatform.navigation.model

/**
 * A destination that should be approached in a given heading (degrees, clockwise from north).
 */
interface HeadingDependentRoutable : Routable {
    val destinationHeading: Double?
}
