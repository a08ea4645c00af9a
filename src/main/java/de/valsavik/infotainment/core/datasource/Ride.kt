package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * A shared ride and the riders in it, as created or joined through the rides endpoints.
 */
data class Ride(
    val id: String,
    val name: String,
    val riderIds: List<Rider>,
)

data class Rider(
    val id: String,
    val name: String,
)

/**
 * The ids the client keeps after creating or joining a ride.
 */
data class RideJoinDto(
    val rideId: String,
    val rideArtId: String,
)

@Serializable
data class RideCreateRequestDto(val name: String)

@Serializable
data class RideJoinRequestDto(val name: String)

@Serializable
data class RiderDto(
    val riderId: String,
    val name: String,
)

@Serializable
data class RideCreateResponseDto(
    val rideId: String,
    val rideArtId: String,
    val rideName: String,
    val riders: List<RiderDto>,
)

@Serializable
data class RideJoinResponseDto(
    val rideId: String,
    val rideArtId: String,
    val rideName: String,
    val riders: List<RiderDto>,
)
