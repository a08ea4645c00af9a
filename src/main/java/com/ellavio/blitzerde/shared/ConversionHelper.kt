/*
 * Converts location values between the net.ixdavel.multiplatform.core types and the
 * net.ixdavel.blitzerde.model types, and durations between kotlin.time and the core Duration. Each
 * conversion goes through a plain number: meters, meters per second, or whole milliseconds. The
 * Location conversions reuse the LatLng, Length and Speed conversions. They pass timestamp,
 * provider and heading through unchanged, and keep a null accuracy, speed or altitude as null.
 */
package com.ellavio.blitzerde.shared

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed

fun net.ixdavel.multiplatform.core.model.LatLng.toLatLng() = LatLng(latitude, longitude)

fun net.ixdavel.multiplatform.core.location.Location.toLocation() = Location(
        timestamp = timestamp,
        provider = provider,
        latLng = latLng.toLatLng(),
        accuracy = accuracy?.inMeters()?.let { net.ixdavel.blitzerde.model.Length.fromMeters(it) },
        speed = speed?.inMs()?.let { net.ixdavel.blitzerde.model.Speed.fromMs(it) },
        heading = heading,
        altitude = altitude?.inMeters()?.let { net.ixdavel.blitzerde.model.Length.fromMeters(it) },
)

fun net.ixdavel.multiplatform.core.units.Length.toLength() = net.ixdavel.blitzerde.model.Length.fromMeters(inMeters())

fun net.ixdavel.multiplatform.core.units.Speed.toSpeed() = net.ixdavel.blitzerde.model.Speed.fromMs(inMs())

/**
 * inWholeMilliseconds truncates, so a duration of 1.9 ms becomes 1 ms in the core Duration.
 */
fun kotlin.time.Duration.toGMDuration() = net.ixdavel.multiplatform.core.units.Duration.fromMilliseconds(inWholeMilliseconds)

fun net.ixdavel.multiplatform.core.units.Duration.toDuration() = this.inWholeMilliseconds().toDuration(DurationUnit.MILLISECONDS)

fun net.ixdavel.blitzerde.model.LatLng.toGMLatLng() = net.ixdavel.multiplatform.core.model.LatLng(latitude, longitude)

fun net.ixdavel.blitzerde.model.Location.toGMLocation() = net.ixdavel.multiplatform.core.location.Location(
        provider = provider,
        timestamp = timestamp,
        latLng = latLng.toGMLatLng(),
        speed = speed?.toGMSpeed(),
        accuracy = accuracy?.toGMLength(),
        heading = heading,
        altitude = altitude?.toGMLength(),
)

/**
 * The unqualified Length and Speed here are the imported core unit types, and the receivers are
 * the blitzerde model types.
 */
fun net.ixdavel.blitzerde.model.Length.toGMLength() = Length.fromMeters(inMeters)

fun net.ixdavel.blitzerde.model.Speed.toGMSpeed() = Speed.fromMs(inMs)
