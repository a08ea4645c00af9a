/*
 * Translates between the app's domain models and the generated gRPC protobuf messages, in both
 * directions. Outbound, locations, coordinates and user reports go into protobuf builders, and
 * optional fields are set only when the source value is non-null, so the receiver sees them as
 * unset. Inbound, convert(warning) fills a Warning from three private paths: convertAlertInfo,
 * which splits into line and point alerts, and convertType and convertLatLng, which both switch on
 * the same oneof case. The object holds no state, so calls can come in any order. Several paths
 * throw on unsupported oneof cases, but autocomplete conversion logs and drops bad entries
 * instead.
 */
package com.ellavio.blitzerde.shared.communication.grpc.converter

import com.ellavio.blitzerde.shared.feature.search.SearchResult
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.model.RichNews
import ixdavel.bff.blitzerde.v1.Blitzerde
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.geodesy.Geodesy
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Partition
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.news.News

object BlitzerdeModelConverter {

    /**
     * Property key that the partition conversion at the end of this object writes each partition's
     * warning count under. Any existing property with the same key is overwritten.
     */
    const val WARNING_COUNT_KEY = "c"

    /**
     * Builds the outbound protobuf location. Position is always set. Accuracy, altitude, heading
     * and speed are set only when present, so a missing value stays unset on the wire rather than
     * arriving as zero.
     */
    fun convert(location: Location): Blitzerde.Location {
        val locationBuilder = Blitzerde.Location.newBuilder()
            .setPosition(
                Blitzerde.GeoLocation.newBuilder()
                    .setLat(location.latLng.latitude)
                    .setLng(location.latLng.longitude)
            )
        // Each optional block below changes the shared builder in place, so the result of let is
        // ignored and only the side effect on locationBuilder matters.
        location.accuracy?.let {
            locationBuilder
                .setAccuracy(Blitzerde.Length.newBuilder().setMeters(it.inMeters))
        }
        location.altitude?.let {
            locationBuilder
                .setAltitude(Blitzerde.Length.newBuilder().setMeters(it.inMeters))
        }
        location.heading?.let {
            locationBuilder
                .setHeading(Blitzerde.Angle.newBuilder().setDegrees(it))
        }
        location.speed?.let {
            locationBuilder
                .setSpeed(Blitzerde.Speed.newBuilder().setMetersPerSecond(it.inMs))
        }
        return locationBuilder.build()
    }

    /**
     * Turns an Android platform fix into the app's Location. A null provider becomes the literal
     * "no-provider" so the field is never null. Accuracy, bearing and altitude are always copied
     * as numbers, whether or not the platform fix actually carries them.
     */
    fun convert(location: android.location.Location): Location {
        return Location(
            timestamp = location.time,
            provider = location.provider ?: "no-provider",
            latLng = LatLng(
                location.latitude, location.longitude
            ),
            accuracy = Length.fromMeters(location.accuracy.toDouble()),
            heading = location.bearing.toDouble(),
            altitude = Length.fromMeters(location.altitude),
        )
    }

    /**
     * Coordinates only; unlike the Location overload above, this has no accuracy, heading or speed
     * to carry.
     */
    fun convert(latLng: LatLng): Blitzerde.GeoLocation {
        return Blitzerde.GeoLocation.newBuilder()
            .setLat(latLng.latitude)
            .setLng(latLng.longitude)
            .build()
    }

    /**
     * Builds a warning report for the backend: exactly one oneof type branch, plus heading,
     * optional key, app info and current speed. Throws for any Warning.Type that the when below
     * does not list, for example BusLaneCheck, RoadClosed or SectionControlEnd.
     */
    fun createReportWarningRequest(
        reportData: BlitzerdeClient.ReportData,
        appInfo: Blitzerde.AppInfo,
        key: String?
    ): Blitzerde.ReportWarningRequest {
        val builder = Blitzerde.ReportWarningRequest.newBuilder()
        // Built once from the report location and handed to whichever type branch runs, so every
        // branch carries the same coordinates.
        val geoLocation = Blitzerde.GeoLocation.newBuilder()
            .setLat(reportData.location.latLng.latitude)
            .setLng(reportData.location.latLng.longitude)
            .build()
        // Each branch sets a different member of the request's type oneof. Because only one branch
        // runs, the request ends up with exactly one type set.
        when (val type = reportData.type) {
            is Warning.Type.FixedSpeedCamera -> {
                val typeBuilder = Blitzerde.FixedSpeedCamera.newBuilder()
                    .setLocation(geoLocation)
                // The speed limit is attached only for camera types whose domain type has a speed
                // and only when it is non-null; otherwise maxSpeed stays unset.
                type.speed?.let {
                    typeBuilder.setMaxSpeed(
                        Blitzerde.Speed.newBuilder().setMetersPerSecond(it.inMs).build()
                    )
                }
                builder.setFixedSpeedCamera(typeBuilder.build())
            }

            is Warning.Type.DistanceCheckCamera -> {
                builder.setDistanceCheckCamera(
                    Blitzerde.DistanceCheckCamera.newBuilder().setLocation(geoLocation).build()
                )
            }

            is Warning.Type.RedLightCamera -> {
                // The builder method name is spelled setRedLigthCamera, as the generated protobuf
                // class names it, so it must be called that way.
                builder.setRedLigthCamera(
                    Blitzerde.RedLightCamera.newBuilder().setLocation(geoLocation).build()
                )
            }

            is Warning.Type.MobileRedLightCamera -> {
                builder.setMobileRedLightCamera(
                    Blitzerde.MobileRedLightCamera.newBuilder().setLocation(geoLocation).build()
                )
            }

            is Warning.Type.SemiStationarySpeedCamera -> {
                val typeBuilder = Blitzerde.SemiStationarySpeedCamera.newBuilder()
                    .setLocation(geoLocation)
                type.speed?.let {
                    typeBuilder.setMaxSpeed(
                        Blitzerde.Speed.newBuilder().setMetersPerSecond(it.inMs).build()
                    )
                }
                builder.setSemiStationarySpeedCamera(typeBuilder.build())
            }

            is Warning.Type.MobileSpeedCamera -> {
                val typeBuilder = Blitzerde.MobileSpeedCamera.newBuilder()
                    .setLocation(geoLocation)
                type.speed?.let {
                    typeBuilder.setMaxSpeed(
                        Blitzerde.Speed.newBuilder().setMetersPerSecond(it.inMs).build()
                    )
                }
                builder.setMobileSpeedCamera(typeBuilder.build())
            }

            is Warning.Type.MobileDistanceCheckCamera -> {
                builder.setMobileDistanceCheckCamera(
                    Blitzerde.MobileDistanceCheckCamera
                        .newBuilder()
                        .setLocation(geoLocation)
                        .build()
                )
            }

            is Warning.Type.CombinedRedLightSpeedCamera -> {
                val typeBuilder = Blitzerde.CombinedRedLightSpeedCamera.newBuilder()
                    .setLocation(geoLocation)
                type.speed?.let {
                    typeBuilder.setMaxSpeed(
                        Blitzerde.Speed.newBuilder().setMetersPerSecond(it.inMs).build()
                    )
                }
                builder.setCombinedRedlightSpeedCamera(typeBuilder.build())
            }

            is Warning.Type.SectionControlStart -> {
                val typeBuilder = Blitzerde.SectionControlStart.newBuilder()
                    .setLocation(geoLocation)
                type.speed?.let {
                    typeBuilder.setMaxSpeed(
                        Blitzerde.Speed.newBuilder().setMetersPerSecond(it.inMs).build()
                    )
                }
                builder.setSectionControlStart(typeBuilder.build())
            }

            is Warning.Type.RoadworksPermanent -> {
                builder.setRoadworksPermanent(
                    Blitzerde.RoadworksPermanent.newBuilder().setLocation(geoLocation).build()
                )
            }

            is Warning.Type.RoadworksShort -> {
                builder.setRoadworksShort(
                    Blitzerde.RoadworksShort.newBuilder().setLocation(geoLocation).build()
                )
            }

            is Warning.Type.EndOfTailback -> {
                builder.setEndOfTailback(
                    Blitzerde.EndOfTailback.newBuilder().setLocation(geoLocation).build()
                )
            }

            is Warning.Type.Accident -> {
                builder.setAccident(Blitzerde.Accident.newBuilder().setLocation(geoLocation).build())
            }

            is Warning.Type.Obstacle -> {
                builder.setObstacle(Blitzerde.Obstacle.newBuilder().setLocation(geoLocation).build())
            }

            is Warning.Type.Slippery -> {
                builder.setSlippery(Blitzerde.Slippery.newBuilder().setLocation(geoLocation).build())
            }

            is Warning.Type.ObstructedView -> {
                builder.setObstructedView(
                    Blitzerde.ObstructedView.newBuilder().setLocation(geoLocation).build()
                )
            }

            is Warning.Type.BreakdownVehicle -> {
                builder.setBreakdownVehicle(
                    Blitzerde.BreakdownVehicle.newBuilder().setLocation(geoLocation).build()
                )
            }

            else -> throw Exception("Type $type not supported")
        }
        // Heading is optional on the domain location and is forwarded only when present.
        reportData.location.heading?.let {
            builder
                .setHeading(
                    Blitzerde.Angle.newBuilder().setDegrees(it).build()
                )
        }
        // A null key leaves the protobuf field unset rather than setting it to an empty value.
        key?.let { builder.setKey(it) }
        // Current speed is always sent. A location without speed reports 0.0 m/s, so a stationary
        // device and an unknown speed look the same here.
        return builder.setAppInfo(appInfo).setCurrentSpeed(
            Blitzerde.Speed.newBuilder().setMetersPerSecond(reportData.location.speed?.inMs ?: 0.0)
                .build()
        ).build()
    }


    /**
     * Maps rich news field by field. Only the image URL is checked: an empty string (the protobuf
     * default) becomes null, while title, URL and subtitle pass through even when empty.
     */
    fun convert(richNews: Blitzerde.RichNews): RichNews {
        return RichNews(
            richNews.title,
            richNews.url,
            richNews.subtitle,
            richNews.imageUrl.takeIf { it.isNotEmpty() },
        )
    }

    /**
     * The version code comes from the caller, not from the message, so the same news entry can be
     * tagged with whatever version the app is running.
     */
    fun convert(news: Blitzerde.News, versionCode: Int): News {
        return News(
            news.id,
            news.url,
            news.displayDuration.milliseconds,
            versionCode
        )
    }

    /**
     * Turns autocomplete guesses into search results ordered by distance. A null response, or a
     * response without guesses, gives an empty list. Each guess is converted on its own, so one
     * bad guess is logged and dropped without losing the others.
     */
    fun convert(
        autocompleteResponse: Blitzerde.AutocompleteResponse?,
        distanceCalculation: (LatLng) -> Length?
    ): List<SearchResult> {
        // mapNotNull together with the catch below turns every failing guess into null, so it is
        // filtered out rather than stopping the whole list.
        return autocompleteResponse?.guessesList?.mapNotNull {
            try {
                // first() throws NoSuchElementException when the place has no locations. That
                // exception lands in the same catch as the explicit throw below.
                val location =
                    it.place?.locationsList?.first()?.location
                if (location == null) {
                    throw Exception("No location found for ${it.text}")
                }
                // The LatLng is built once and used for both the result position and the distance
                // callback, so the two always agree.
                val latLng = LatLng(location.lat, location.lng)
                // Identifier and label prefer the guess's own fields and fall back to the nested
                // place when the guess field is empty. For example, an empty placeId with place.id
                // "p1" gives id "p1".
                SearchResult(
                    id = it.placeId.takeIf { id -> id.isNotEmpty() } ?: it.place.id,
                    label = it.text.takeIf { text -> text.isNotEmpty() }
                        ?: it.place.address.label,
                    latLng = latLng,
                    icon = it.icon.base64,
                    distance = distanceCalculation(latLng)
                )
            } catch (e: Exception) {
                // Logs the failure and returns null for this guess, which mapNotNull then
                // discards.
                AppLogger.e(e)
                null
            }
        }
            ?.sortedBy { result -> result.distance?.inMeters }
            ?: emptyList()
    }

    /**
     * Builds the domain Warning from an inbound message. The hasX checks turn unset optional
     * fields into null rather than the protobuf default instance. updatedOn is the local clock at
     * conversion time, not a server value. Throws when convertType or convertLatLng meets
     * SECTION_CONTROL or an unset type.
     */
    fun convert(warning: Blitzerde.Warning): Warning {
        return Warning(
            id = warning.id,
            label = warning.metadata?.takeIf { warning.hasMetadata() }?.streetName,
            rating = warning.rating?.takeIf { warning.hasRating() }?.value,
            partitions = warning.partitionsList.map { Partition(it) },
            alertInfo = convertAlertInfo(warning.alertInfo),
            type = convertType(warning),
            latLng = convertLatLng(warning),
            detailsUrl = warning.detailsUrl.takeIf { warning.hasDetailsUrl() },
            updatedOn = System.currentTimeMillis(),
            priority = warning.priority,
            properties = warning.geojsonPropertiesMap
        )
    }

    /**
     * Copies the alert bounding box corner by corner and attaches a confirmation condition only
     * when the message has one. Without the has check, an unset condition would arrive as a
     * default instance with zero distances and zero delay.
     */
    private fun convertAlertInfo(alertInfo: Blitzerde.AlertInfo): Warning.AlertInfo {
        return Warning.AlertInfo(
            types = convertAlertType(alertInfo),
            boundingBox = Warning.AlertInfo.BoundingBox(
                bottomLeft = LatLng(
                    alertInfo.bbox.bottomLeft.lat,
                    alertInfo.bbox.bottomLeft.lng
                ),
                topRight = LatLng(alertInfo.bbox.topRight.lat, alertInfo.bbox.topRight.lng)
            ),
            confirmationCondition = alertInfo.confirmationCondition.takeIf { alertInfo.hasConfirmationCondition() }
                ?.let {
                    // Distances become Length values, and the passing duration goes from seconds
                    // to milliseconds: minPassingDurationSeconds of 3 gives a delayMs of 3000.
                    Warning.AlertInfo.ConfirmationCondition(
                        preDistanceMax = Length.fromMeters(alertInfo.confirmationCondition.maxWarningDistanceMeters),
                        preDistanceMin = Length.fromMeters(alertInfo.confirmationCondition.minApproachDistanceMeters),
                        delayMs = alertInfo.confirmationCondition.minPassingDurationSeconds
                            .toDuration(DurationUnit.SECONDS).inWholeMilliseconds
                    )
                }
        )
    }

    /**
     * Returns zero, one or two alert types: a line alert when there are segments, then a point
     * alert when there are point alerts. If both lists are empty the result is empty, with no
     * error.
     */
    private fun convertAlertType(alertInfo: Blitzerde.AlertInfo): List<Warning.AlertInfo.Type> {
        val types = mutableListOf<Warning.AlertInfo.Type>()
        if (alertInfo.segmentsList.isNotEmpty()) {
            // Line alert is added before point alert, so code reading the list by position sees
            // this order whenever both are present.
            types.add(convertLineAlert(alertInfo))
        }
        if (alertInfo.pointAlertsList.isNotEmpty()) {
            types.add(convertPointAlert(alertInfo))
        }
        return types
    }


    /**
     * Maps every segment with its polyline, distances, heading tolerance and optional minimum
     * speed. The combined length of all segments is also computed here.
     */
    private fun convertLineAlert(alertInfo: Blitzerde.AlertInfo): Warning.AlertInfo.Type.LineAlert {
        val segments = alertInfo.segmentsList.map { segment ->
            Warning.AlertInfo.Type.LineAlert.Segment(
                id = segment.id,
                alertLevel = segment.alertLevel,
                polyline = segment.polylineList.map { LatLng(it.lat, it.lng) },
                maxDistance = Length.fromMeters(segment.alertLineMaxDistance.meters),
                maxAlignment = segment.alertHeadingMaxDiff.degrees,
                minSpeed = segment.takeIf { it.hasMinSpeed() }
                    ?.let { Speed.fromMs(segment.minSpeed.metersPerSecond) },
                distanceToWarning = Length.fromMeters(segment.distanceToWarning.meters),
                notificationType = when (segment.alertType) {
                    // Only the Acoustic alert type maps to ACOUSTIC. Every other enum value,
                    // including ones this build does not recognise, becomes NONE.
                    Blitzerde.LineAlert.AlertType.Acoustic -> Warning.AlertInfo.Type.NotificationType.ACOUSTIC
                    else -> Warning.AlertInfo.Type.NotificationType.NONE
                }
            )
        }

        // Total length is the sum of all segment polyline lengths
        return Warning.AlertInfo.Type.LineAlert(segments, length = alertInfo.segmentsList.map {
            // Polylines are taken from the raw message segments rather than the converted ones,
            // and Geodesy.lineDistance measures each. Two segments of 120 m and 80 m give a length
            // of 200 m.
            it.polylineList
        }.sumOf {
            Geodesy.lineDistance(it.map { LatLng(it.lat, it.lng) }).inMeters
        }.let { Length.fromMeters(it) })
    }

    /**
     * Builds one circle per point alert, with centre, radius, direction, heading tolerance and
     * notification type. The same Acoustic-only mapping as the line alert decides the notification
     * type.
     */
    private fun convertPointAlert(alertInfo: Blitzerde.AlertInfo): Warning.AlertInfo.Type.PointAlert {
        return Warning.AlertInfo.Type.PointAlert(
            alertInfo.pointAlertsList.map {
                Warning.AlertInfo.Type.PointAlert.Circle(
                    center = LatLng(it.center.lat, it.center.lng),
                    alertLevel = it.alertLevel,
                    radius = Length.fromMeters(it.radius.meters),
                    minSpeed = it.takeIf { it.hasMinSpeed() }
                        ?.let { Speed.fromMs(it.minSpeed.metersPerSecond) },
                    direction = it.direction.degrees,
                    maxAlignment = it.maxDirectionDiff.degrees,
                    notificationType = when (it.alertType) {
                        Blitzerde.PointAlert.AlertType.Acoustic -> Warning.AlertInfo.Type.NotificationType.ACOUSTIC
                        else -> Warning.AlertInfo.Type.NotificationType.NONE
                    }
                )
            }
        )
    }

    /**
     * The when is exhaustive over the oneof case enum, so it fails to compile when a new case is
     * added. Camera types with a speed limit copy maxSpeed only when it is set, plus the
     * variable-speed flag. SECTION_CONTROL and TYPE_NOT_SET throw, with the id and details URL in
     * the message.
     */
    private fun convertType(warning: Blitzerde.Warning): Warning.Type {
        return when (warning.typeCase) {
            Blitzerde.Warning.TypeCase.FIXED_SPEED_CAMERA -> Warning.Type.FixedSpeedCamera(
                speed = warning.fixedSpeedCamera.maxSpeed?.takeIf { warning.fixedSpeedCamera.hasMaxSpeed() }
                    ?.let { Speed.fromMs(it.metersPerSecond) },
                variableSpeed = warning.fixedSpeedCamera.hasVariableSpeed
            )

            Blitzerde.Warning.TypeCase.COMBINED_RED_LIGHT_SPEED_CAMERA -> Warning.Type.CombinedRedLightSpeedCamera(
                speed = warning.combinedRedLightSpeedCamera.maxSpeed?.takeIf { warning.combinedRedLightSpeedCamera.hasMaxSpeed() }
                    ?.let { Speed.fromMs(it.metersPerSecond) },
                variableSpeed = warning.combinedRedLightSpeedCamera.hasVariableSpeed
            )

            Blitzerde.Warning.TypeCase.RED_LIGHT_CAMERA -> Warning.Type.RedLightCamera
            Blitzerde.Warning.TypeCase.DISTANCE_CHECK_CAMERA -> Warning.Type.DistanceCheckCamera
            Blitzerde.Warning.TypeCase.BUS_LANE_CHECK -> Warning.Type.BusLaneCheck
            Blitzerde.Warning.TypeCase.ENTRY_CHECK -> Warning.Type.EntryCheck
            Blitzerde.Warning.TypeCase.WEIGHT_CHECK -> Warning.Type.WeightCheck
            Blitzerde.Warning.TypeCase.HEIGHT_CHECK -> Warning.Type.HeightCheck
            Blitzerde.Warning.TypeCase.TUNNEL_ENTRY -> Warning.Type.TunnelEntry
            Blitzerde.Warning.TypeCase.OVERTAKE_CHECK -> Warning.Type.OvertakeCheck
            Blitzerde.Warning.TypeCase.MOBILE_SPEED_CAMERA -> Warning.Type.MobileSpeedCamera(
                speed = warning.mobileSpeedCamera.maxSpeed?.takeIf { warning.mobileSpeedCamera.hasMaxSpeed() }
                    ?.let { Speed.fromMs(it.metersPerSecond) },
                variableSpeed = warning.mobileSpeedCamera.hasVariableSpeed
            )

            Blitzerde.Warning.TypeCase.SEMI_STATIONARY_SPEED_CAMERA -> Warning.Type.SemiStationarySpeedCamera(
                speed = warning.semiStationarySpeedCamera.maxSpeed?.takeIf { warning.semiStationarySpeedCamera.hasMaxSpeed() }
                    ?.let { Speed.fromMs(it.metersPerSecond) },
                variableSpeed = warning.semiStationarySpeedCamera.hasVariableSpeed
            )

            Blitzerde.Warning.TypeCase.MOBILE_DISTANCE_CHECK_CAMERA -> Warning.Type.MobileDistanceCheckCamera

            Blitzerde.Warning.TypeCase.MOBILE_RED_LIGHT_CAMERA -> Warning.Type.MobileRedLightCamera
            Blitzerde.Warning.TypeCase.ROADWORKS_SHORT -> Warning.Type.RoadworksShort
            Blitzerde.Warning.TypeCase.ROADWORKS_PERMANENT -> Warning.Type.RoadworksPermanent
            Blitzerde.Warning.TypeCase.ACCIDENT -> Warning.Type.Accident
            Blitzerde.Warning.TypeCase.END_OF_TAILBACK -> Warning.Type.EndOfTailback
            Blitzerde.Warning.TypeCase.OBSTACLE -> Warning.Type.Obstacle
            Blitzerde.Warning.TypeCase.SLIPPERY -> Warning.Type.Slippery
            Blitzerde.Warning.TypeCase.OBSTRUCTED_VIEW -> Warning.Type.ObstructedView
            // Road closures carry a polyline instead of a single point; it is read through the
            // OrBuilder view and turned into LatLng values.
            Blitzerde.Warning.TypeCase.ROAD_CLOSED -> Warning.Type.RoadClosed(
                polyline = warning.roadClosed.polylineOrBuilderList.map { LatLng(it.lat, it.lng) }
            )

            Blitzerde.Warning.TypeCase.BREAKDOWN_VEHICLE -> Warning.Type.BreakdownVehicle
            Blitzerde.Warning.TypeCase.SECTION_CONTROL_START -> Warning.Type.SectionControlStart(
                speed = warning.sectionControlStart.maxSpeed?.takeIf { warning.sectionControlStart.hasMaxSpeed() }
                    ?.let { Speed.fromMs(it.metersPerSecond) },
                variableSpeed = warning.sectionControlStart.hasVariableSpeed
            )

            Blitzerde.Warning.TypeCase.SECTION_CONTROL_END -> Warning.Type.SectionControlEnd(
                speed = warning.sectionControlEnd.maxSpeed?.takeIf { warning.sectionControlEnd.hasMaxSpeed() }
                    ?.let { Speed.fromMs(it.metersPerSecond) },
                variableSpeed = warning.sectionControlEnd.hasVariableSpeed
            )

            Blitzerde.Warning.TypeCase.SECTION_CONTROL -> {
                throw Exception("Converting Type - Type not supported ${warning.id} (${warning.detailsUrl})")
            }

            Blitzerde.Warning.TypeCase.TYPE_NOT_SET -> {
                throw Exception("Converting Type - Type not supported ${warning.id} (${warning.detailsUrl})")
            }
        }
    }
    /**
     * Reads the position from whichever oneof member is set. It must handle the same cases as
     * convertType, because convert(warning) calls both and either one throwing stops the whole
     * warning.
     */
    private fun convertLatLng(warning: Blitzerde.Warning): LatLng {
        return when (warning.typeCase) {
            Blitzerde.Warning.TypeCase.FIXED_SPEED_CAMERA -> LatLng(
                warning.fixedSpeedCamera.location.lat,
                warning.fixedSpeedCamera.location.lng
            )

            Blitzerde.Warning.TypeCase.COMBINED_RED_LIGHT_SPEED_CAMERA -> LatLng(
                warning.combinedRedLightSpeedCamera.location.lat,
                warning.combinedRedLightSpeedCamera.location.lng
            )

            Blitzerde.Warning.TypeCase.RED_LIGHT_CAMERA -> LatLng(
                warning.redLightCamera.location.lat,
                warning.redLightCamera.location.lng
            )

            Blitzerde.Warning.TypeCase.DISTANCE_CHECK_CAMERA -> LatLng(
                warning.distanceCheckCamera.location.lat,
                warning.distanceCheckCamera.location.lng
            )

            Blitzerde.Warning.TypeCase.BUS_LANE_CHECK -> LatLng(
                warning.busLaneCheck.location.lat,
                warning.busLaneCheck.location.lng
            )

            Blitzerde.Warning.TypeCase.ENTRY_CHECK -> LatLng(
                warning.entryCheck.location.lat,
                warning.entryCheck.location.lng
            )

            Blitzerde.Warning.TypeCase.WEIGHT_CHECK -> LatLng(
                warning.weightCheck.location.lat,
                warning.weightCheck.location.lng
            )

            Blitzerde.Warning.TypeCase.HEIGHT_CHECK -> LatLng(
                warning.heightCheck.location.lat,
                warning.heightCheck.location.lng
            )

            Blitzerde.Warning.TypeCase.TUNNEL_ENTRY -> LatLng(
                warning.tunnelEntry.location.lat,
                warning.tunnelEntry.location.lng
            )

            Blitzerde.Warning.TypeCase.OVERTAKE_CHECK -> LatLng(
                warning.overtakeCheck.location.lat,
                warning.overtakeCheck.location.lng
            )

            Blitzerde.Warning.TypeCase.MOBILE_SPEED_CAMERA -> LatLng(
                warning.mobileSpeedCamera.location.lat,
                warning.mobileSpeedCamera.location.lng
            )

            Blitzerde.Warning.TypeCase.SEMI_STATIONARY_SPEED_CAMERA -> LatLng(
                warning.semiStationarySpeedCamera.location.lat,
                warning.semiStationarySpeedCamera.location.lng
            )

            Blitzerde.Warning.TypeCase.MOBILE_DISTANCE_CHECK_CAMERA -> LatLng(
                warning.mobileDistanceCheckCamera.location.lat,
                warning.mobileDistanceCheckCamera.location.lng
            )

            Blitzerde.Warning.TypeCase.MOBILE_RED_LIGHT_CAMERA -> LatLng(
                warning.mobileRedLightCamera.location.lat,
                warning.mobileRedLightCamera.location.lng
            )

            Blitzerde.Warning.TypeCase.ROADWORKS_SHORT -> LatLng(
                warning.roadworksShort.location.lat, warning.roadworksShort.location.lng
            )

            Blitzerde.Warning.TypeCase.ROADWORKS_PERMANENT -> LatLng(
                warning.roadworksPermanent.location.lat, warning.roadworksPermanent.location.lng
            )

            Blitzerde.Warning.TypeCase.ACCIDENT -> LatLng(
                warning.accident.location.lat,
                warning.accident.location.lng
            )

            Blitzerde.Warning.TypeCase.END_OF_TAILBACK -> LatLng(
                warning.endOfTailback.location.lat,
                warning.endOfTailback.location.lng
            )

            Blitzerde.Warning.TypeCase.OBSTACLE -> LatLng(
                warning.obstacle.location.lat,
                warning.obstacle.location.lng
            )

            Blitzerde.Warning.TypeCase.SLIPPERY -> LatLng(
                warning.slippery.location.lat,
                warning.slippery.location.lng
            )

            Blitzerde.Warning.TypeCase.OBSTRUCTED_VIEW -> LatLng(
                warning.obstructedView.location.lat,
                warning.obstructedView.location.lng
            )

            // A road closure is placed at the first point of its polyline. An empty polyline makes
            // first() throw NoSuchElementException.
            Blitzerde.Warning.TypeCase.ROAD_CLOSED -> LatLng(
                warning.roadClosed.polylineList.first().lat,
                warning.roadClosed.polylineList.first().lng
            )

            Blitzerde.Warning.TypeCase.BREAKDOWN_VEHICLE -> LatLng(
                warning.breakdownVehicle.location.lat,
                warning.breakdownVehicle.location.lng
            )

            Blitzerde.Warning.TypeCase.SECTION_CONTROL_START -> LatLng(
                warning.sectionControlStart.location.lat,
                warning.sectionControlStart.location.lng
            )

            Blitzerde.Warning.TypeCase.SECTION_CONTROL_END -> LatLng(
                warning.sectionControlEnd.location.lat,
                warning.sectionControlEnd.location.lng
            )

            Blitzerde.Warning.TypeCase.SECTION_CONTROL -> {
                // This message embeds the whole warning's text form, unlike convertType, which
                // includes only its id and details URL.
                throw Exception("Converting LatLng - Type not supported $warning")
            }

            Blitzerde.Warning.TypeCase.TYPE_NOT_SET -> {
                throw Exception("Converting LatLng - Type not supported $warning")
            }
        }
    }

    /**
     * Produces outbound partitions, each with a warning-count property added. With the default
     * empty warning list, every partition gets "0".
     */
    fun convert(partitions: List<Partition>, warnings: List<Warning> = emptyList()
    ): List<Blitzerde.Partition> {
        // Counts per partition id how many warnings list that partition. A warning that lists the
        // same partition twice is counted twice.
        val warningsCount = mutableMapOf<Long, Int>()
        warnings.forEach { warning ->
            warning.partitions.forEach { partition ->
                warningsCount[partition.id] = (warningsCount[partition.id] ?: 0) + 1
            }
        }

        // Example: warning A in partitions 1 and 2 and warning B in partition 2 give counts of "1"
        // for partition 1, "2" for partition 2 and "0" for a partition 3 that no warning lists.
        return partitions.map {
            Blitzerde.Partition.newBuilder().setId(it.id).putAllProperties(
                it.properties.toMutableMap().apply {
                    put(
                        WARNING_COUNT_KEY,
                        if (warningsCount.containsKey(it.id)) {
                            // The count is stored as a decimal string because partition properties
                            // hold string values.
                            warningsCount[it.id].toString()
                        } else {
                            "0"
                        }
                    )
                }
            ).build()
        }
    }
}
