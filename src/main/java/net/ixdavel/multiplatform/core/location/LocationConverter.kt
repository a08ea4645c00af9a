package net.ixdavel.multiplatform.core.location

/**
 * Converts between Android's location and the SDK's [Location].
 */
interface LocationConverter {
    fun convert(location: android.location.Location): Location

    fun convert(location: Location): android.location.Location
}
