/*
 * Converts between the app's own models and the generated Blitzerde gRPC messages, in both
 * directions. Incoming warnings, live positions, autocomplete guesses and news become app objects.
 * convertWarning hands its work to private helpers: one picks the warning type from the message's
 * type oneof, one reads the coordinates from the matching sub-message, and one builds the alert
 * geometry from line segments and point alerts. Outgoing Android fixes, app locations, coordinates
 * and user reports are built into Blitzerde messages through protobuf builders. The object keeps
 * no state, but convertWarning and convertLivePosition read the wall clock. Some type cases are
 * not supported, and for those the helpers throw a plain Exception; only convertSearchResults
 * catches and logs per item.
 */
package net.ixdavel.blitzerde.communication.grpc.converter

import ixdavel.bff.blitzerde.v1.Blitzerde

import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.communication.search.SearchResult
import net.ixdavel.blitzerde.model.LivePosition
import net.ixdavel.blitzerde.model.Partition
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.news.News
import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed

/**
 * Stateless singleton: every method depends only on its arguments, and two of them also on
 * System.currentTimeMillis().
 */
object BlitzerdeModelConverter {

    /**
     * Copies an Android fix field by field. A null provider becomes "no-provider", and the float
     * accuracy is widened to Double meters. Speed is not passed here, so the Location constructor
     * decides it.
     */
    fun convert(location: android.location.Location): Location = Location(
            source = location.provider ?: "no-provider",
            timestamp = location.time,
            latLng = LatLng(location.latitude, location.longitude),
            accuracy = Length.fromMeters(location.accuracy.toDouble()),
            altitude = Length.fromMeters(location.altitude),
            heading = location.bearing.toDouble(),
    )

    /**
     * preserveUntil is stamped with the current time at conversion, not taken from the message.
     * timeToLive is built from milliseconds, so a timeToLiveMs of 30000 becomes a 30 s Duration.
     */
    fun convertLivePosition(livePosition: Blitzerde.LivePosition): LivePosition {
        return LivePosition(
                id = livePosition.id,
                source = livePosition.source,
                type = livePosition.type,
                latLng = LatLng(livePosition.location.position.lat, livePosition.location.position.lng),
                preserveUntil = System.currentTimeMillis(),
                timeToLive = Duration.fromMilliseconds(livePosition.timeToLiveMs),
        )
    }

    /**
     * Optional parts are guarded by has* checks. Protobuf getters return default instances for
     * unset messages, so without the checks an absent metadata block would yield an empty street
     * name instead of null. Arguments are evaluated in order, so convertAlertInfo runs before
     * convertType and convertLatLng. Either of those two throws for SECTION_CONTROL or
     * TYPE_NOT_SET, and that aborts the whole conversion. lastUpdate is the local clock at
     * conversion time.
     */
    fun convertWarning(warning: Blitzerde.Warning): Warning {
        return Warning(
                id = warning.id,
                roadName = if (warning.hasMetadata() && warning.metadata != null) warning.metadata.streetName else null,
                confirmations = if (warning.hasRating() && warning.rating != null) warning.rating.value else null,
                priority = warning.priority,
                alertInfo = convertAlertInfo(warning),
                type = convertType(warning),
                latLng = convertLatLng(warning),
                partitions = warning.partitionsList.map { Partition(it) },
                lastUpdate = System.currentTimeMillis(),
                detailsUrl = if (warning.hasDetailsUrl()) warning.detailsUrl else null,
                geoJsonExtra = warning.geojsonPropertiesMap
        )
    }

    /**
     * The bounding box is read without a presence check, so an unset bbox yields the default
     * instance's coordinates. The confirmation condition is built only when the message says it is
     * present, otherwise it is null.
     */
    private fun convertAlertInfo(warning: Blitzerde.Warning): Warning.AlertInfo {
        return Warning.AlertInfo(
                type = convertAlertType(warning.alertInfo),
                boundingBox = Warning.AlertInfo.BoundingBox(
                        bottomLeft = LatLng(
                                warning.alertInfo.bbox.bottomLeft.lat,
                                warning.alertInfo.bbox.bottomLeft.lng
                        ),
                        topRight = LatLng(
                                warning.alertInfo.bbox.topRight.lat,
                                warning.alertInfo.bbox.topRight.lng
                        )
                ),
                confirmationCondition = if (warning.alertInfo.hasConfirmationCondition() && warning.alertInfo.confirmationCondition != null) {
                    // Arguments are positional: maximum warning distance, minimum approach
                    // distance, then minimum passing duration. The duration is passed through
                    // toLong() before Duration.fromSeconds.
                    Warning.AlertInfo.ConfirmationCondition(
                            warning.alertInfo.confirmationCondition.maxWarningDistanceMeters.let { Length.fromMeters(it) },
                            warning.alertInfo.confirmationCondition.minApproachDistanceMeters.let { Length.fromMeters(it) },
                            warning.alertInfo.confirmationCondition.minPassingDurationSeconds.toLong().let { Duration.fromSeconds(it) },
                    )
                } else null
        )
    }

    /**
     * Returns zero, one or two entries. When both kinds are present, the line alert comes first
     * and the point alert second. A message with no segments and no point alerts gives an empty
     * list.
     */
    private fun convertAlertType(
            alertInfo: Blitzerde.AlertInfo
    ): List<Warning.AlertInfo.Type> {
        val possibleAlertTypes = mutableListOf<Warning.AlertInfo.Type>()
        if (alertInfo.segmentsList.isNotEmpty()) {
            possibleAlertTypes.add(convertLineAlert(alertInfo))
        }
        if (alertInfo.pointAlertsList.isNotEmpty()) {
            possibleAlertTypes.add(convertPointAlert(alertInfo))
        }
        return possibleAlertTypes
    }

    /**
     * Builds one Circle per point alert, in message order. minSpeed is null unless the circle
     * carries one; radius and angles are copied as meters and degrees.
     */
    private fun convertPointAlert(alertInfo: Blitzerde.AlertInfo): Warning.AlertInfo.Type.PointAlert {
        return Warning.AlertInfo.Type.PointAlert(
                circles = alertInfo.pointAlertsList.map {
                    Warning.AlertInfo.Type.PointAlert.Circle(
                            center = LatLng(
                                    it.center.lat,
                                    it.center.lng
                            ),
                            alertLevel = it.alertLevel,
                            radius = Length.fromMeters(it.radius.meters),
                            direction = it.direction.degrees,
                            maxDirectionDiff = it.maxDirectionDiff.degrees,
                            minSpeed = if (it.hasMinSpeed()) Speed.fromMs(it.minSpeed.metersPerSecond) else null
                    )
                }
        )
    }

    /**
     * Builds one Segment per message segment. Inside the polyline map, the inner it shadows the
     * segment, so it.lat refers to a point.
     */
    private fun convertLineAlert(alertInfo: Blitzerde.AlertInfo): Warning.AlertInfo.Type.LineAlert {
        return Warning.AlertInfo.Type.LineAlert(
                segments = alertInfo.segmentsList.map {
                    Warning.AlertInfo.Type.LineAlert.Segment(
                            id = it.id,
                            polyline = it.polylineList.map {
                                LatLng(
                                        it.lat,
                                        it.lng
                                )
                            },
                            alertLevel = it.alertLevel,
                            distance = Length.fromMeters(it.distanceToWarning.meters),
                            maxOffTrackDistance = Length.fromMeters(it.alertLineMaxDistance.meters),
                            maxHeadingDiff = it.alertHeadingMaxDiff.degrees,
                            downShiftSpeed = if (it.hasMinSpeed()) Speed.fromMs(it.minSpeed.metersPerSecond) else null,
                            notification = when (it.alertType) {
                                // Only the Acoustic alert type maps to ACOUSTIC; every other enum
                                // value maps to NONE, including values unknown to this build.
                                Blitzerde.LineAlert.AlertType.Acoustic -> Warning.AlertInfo.Type.LineAlert.Segment.NotificationType.ACOUSTIC
                                else -> Warning.AlertInfo.Type.LineAlert.Segment.NotificationType.NONE
                            }
                    )
                },
                segmentsLength = Length.fromMeters(alertInfo.segmentsList.map { segment ->
                    Geodesy.lineDistance(segment.polylineList.map {
                        LatLng(
                                it.lat,
                                it.lng
                        )
                    })
                }.sumOf { it.meters() })
        )
    }

    /**
     * Maps the type oneof to the app's Warning.Type. For the speed-carrying cases, takeIf keeps
     * maxSpeed only when hasMaxSpeed() is true, because the getter would otherwise return a
     * default speed. variableSpeed is read as a plain field value, not as a presence check.
     */
    private fun convertType(warning: Blitzerde.Warning): Warning.Type {
        return when (warning.typeCase) {
            Blitzerde.Warning.TypeCase.FIXED_SPEED_CAMERA -> Warning.Type.FixedSpeedCamera(
                    maxSpeed = warning.fixedSpeedCamera.maxSpeed?.takeIf { warning.fixedSpeedCamera.hasMaxSpeed() }?.let { Speed.fromMs(it.metersPerSecond) },
                    variableSpeed = warning.fixedSpeedCamera.hasVariableSpeed
            )
            Blitzerde.Warning.TypeCase.COMBINED_RED_LIGHT_SPEED_CAMERA -> Warning.Type.CombinedRedLightSpeedCamera(
                    maxSpeed = warning.combinedRedLightSpeedCamera.maxSpeed?.takeIf { warning.combinedRedLightSpeedCamera.hasMaxSpeed() }?.let { Speed.fromMs(it.metersPerSecond) },
                    variableSpeed = warning.combinedRedLightSpeedCamera.hasVariableSpeed
            )
            Blitzerde.Warning.TypeCase.RED_LIGHT_CAMERA -> Warning.Type.RedLightCamera()
            Blitzerde.Warning.TypeCase.DISTANCE_CHECK_CAMERA -> Warning.Type.DistanceCheckCamera()
            Blitzerde.Warning.TypeCase.BUS_LANE_CHECK -> Warning.Type.BusLaneCheck()
            Blitzerde.Warning.TypeCase.ENTRY_CHECK -> Warning.Type.EntryCheck()
            Blitzerde.Warning.TypeCase.WEIGHT_CHECK -> Warning.Type.WeightCheck()
            Blitzerde.Warning.TypeCase.HEIGHT_CHECK -> Warning.Type.HeightCheck()
            Blitzerde.Warning.TypeCase.TUNNEL_ENTRY -> Warning.Type.TunnelEntry()
            Blitzerde.Warning.TypeCase.OVERTAKE_CHECK -> Warning.Type.OvertakeCheck()
            Blitzerde.Warning.TypeCase.MOBILE_SPEED_CAMERA -> Warning.Type.MobileSpeedCamera(
                    maxSpeed = warning.mobileSpeedCamera.maxSpeed?.takeIf { warning.mobileSpeedCamera.hasMaxSpeed() }?.let { Speed.fromMs(it.metersPerSecond) },
                    variableSpeed = warning.mobileSpeedCamera.hasVariableSpeed
            )
            Blitzerde.Warning.TypeCase.SEMI_STATIONARY_SPEED_CAMERA -> Warning.Type.SemiStationarySpeedCamera(
                    maxSpeed = warning.semiStationarySpeedCamera.maxSpeed?.takeIf { warning.semiStationarySpeedCamera.hasMaxSpeed() }?.let { Speed.fromMs(it.metersPerSecond) },
                    variableSpeed = warning.semiStationarySpeedCamera.hasVariableSpeed
            )
            Blitzerde.Warning.TypeCase.MOBILE_DISTANCE_CHECK_CAMERA -> Warning.Type.MobileDistanceCheckCamera()
            Blitzerde.Warning.TypeCase.MOBILE_RED_LIGHT_CAMERA -> Warning.Type.MobileRedLightCamera()
            Blitzerde.Warning.TypeCase.ROADWORKS_SHORT -> Warning.Type.RoadworksShort()
            Blitzerde.Warning.TypeCase.ROADWORKS_PERMANENT -> Warning.Type.RoadworksPermanent()
            Blitzerde.Warning.TypeCase.ACCIDENT -> Warning.Type.Accident()
            Blitzerde.Warning.TypeCase.END_OF_TAILBACK -> Warning.Type.EndOfTailback()
            Blitzerde.Warning.TypeCase.OBSTACLE -> Warning.Type.Obstacle()
            Blitzerde.Warning.TypeCase.SLIPPERY -> Warning.Type.Slippery()
            Blitzerde.Warning.TypeCase.OBSTRUCTED_VIEW -> Warning.Type.ObstructedView()
            // The closed road keeps its whole polyline. convertLatLng separately uses the first
            // point as the warning's position.
            Blitzerde.Warning.TypeCase.ROAD_CLOSED -> Warning.Type.RoadClosed(
                    polyline = warning.roadClosed.polylineOrBuilderList.map {
                        LatLng(it.lat, it.lng)
                    }
            )
            Blitzerde.Warning.TypeCase.BREAKDOWN_VEHICLE -> Warning.Type.BreakdownVehicle()
            Blitzerde.Warning.TypeCase.SECTION_CONTROL_START -> Warning.Type.SectionControlStart(
                    maxSpeed = warning.sectionControlStart.maxSpeed?.takeIf { warning.sectionControlStart.hasMaxSpeed() }?.let { Speed.fromMs(it.metersPerSecond) },
                    variableSpeed = warning.sectionControlStart.hasVariableSpeed
            )
            Blitzerde.Warning.TypeCase.SECTION_CONTROL_END -> Warning.Type.SectionControlEnd(
                    maxSpeed = warning.sectionControlEnd.maxSpeed?.takeIf { warning.sectionControlEnd.hasMaxSpeed() }?.let { Speed.fromMs(it.metersPerSecond) },
                    variableSpeed = warning.sectionControlEnd.hasVariableSpeed
            )
            // These two cases have no model mapping. The message carries the id and detailsUrl so
            // the failing warning can be found in logs.
            Blitzerde.Warning.TypeCase.SECTION_CONTROL, Blitzerde.Warning.TypeCase.TYPE_NOT_SET -> throw Exception("Converting Type - Type not supported ${warning.id} (${warning.detailsUrl})")
        }
    }

    /**
     * Takes the position from whichever oneof branch is set; each type stores its own location
     * field.
     */
    private fun convertLatLng(warning: Blitzerde.Warning): LatLng {
        val location = when (warning.typeCase) {
            Blitzerde.Warning.TypeCase.FIXED_SPEED_CAMERA -> warning.fixedSpeedCamera.location
            Blitzerde.Warning.TypeCase.COMBINED_RED_LIGHT_SPEED_CAMERA -> warning.combinedRedLightSpeedCamera.location
            Blitzerde.Warning.TypeCase.RED_LIGHT_CAMERA -> warning.redLightCamera.location
            Blitzerde.Warning.TypeCase.DISTANCE_CHECK_CAMERA -> warning.distanceCheckCamera.location
            Blitzerde.Warning.TypeCase.BUS_LANE_CHECK -> warning.busLaneCheck.location
            Blitzerde.Warning.TypeCase.ENTRY_CHECK -> warning.entryCheck.location
            Blitzerde.Warning.TypeCase.WEIGHT_CHECK -> warning.weightCheck.location
            Blitzerde.Warning.TypeCase.HEIGHT_CHECK -> warning.heightCheck.location
            Blitzerde.Warning.TypeCase.TUNNEL_ENTRY -> warning.tunnelEntry.location
            Blitzerde.Warning.TypeCase.OVERTAKE_CHECK -> warning.overtakeCheck.location
            Blitzerde.Warning.TypeCase.MOBILE_SPEED_CAMERA -> warning.mobileSpeedCamera.location
            Blitzerde.Warning.TypeCase.SEMI_STATIONARY_SPEED_CAMERA -> warning.semiStationarySpeedCamera.location
            Blitzerde.Warning.TypeCase.MOBILE_DISTANCE_CHECK_CAMERA -> warning.mobileDistanceCheckCamera.location
            Blitzerde.Warning.TypeCase.MOBILE_RED_LIGHT_CAMERA -> warning.mobileRedLightCamera.location
            Blitzerde.Warning.TypeCase.ROADWORKS_SHORT -> warning.roadworksShort.location
            Blitzerde.Warning.TypeCase.ROADWORKS_PERMANENT -> warning.roadworksPermanent.location
            Blitzerde.Warning.TypeCase.ACCIDENT -> warning.accident.location
            Blitzerde.Warning.TypeCase.END_OF_TAILBACK -> warning.endOfTailback.location
            Blitzerde.Warning.TypeCase.OBSTACLE -> warning.obstacle.location
            Blitzerde.Warning.TypeCase.SLIPPERY -> warning.slippery.location
            Blitzerde.Warning.TypeCase.OBSTRUCTED_VIEW -> warning.obstructedView.location
            // ROAD_CLOSED has no single location, so the first polyline point is used. An empty
            // polyline makes first() throw NoSuchElementException.
            Blitzerde.Warning.TypeCase.ROAD_CLOSED -> warning.roadClosed.polylineList.first()
            Blitzerde.Warning.TypeCase.BREAKDOWN_VEHICLE -> warning.breakdownVehicle.location
            Blitzerde.Warning.TypeCase.SECTION_CONTROL_START -> warning.sectionControlStart.location
            Blitzerde.Warning.TypeCase.SECTION_CONTROL_END -> warning.sectionControlEnd.location
            // Mirrors the unsupported cases of convertType, so a warning of these types fails here
            // too.
            Blitzerde.Warning.TypeCase.SECTION_CONTROL, Blitzerde.Warning.TypeCase.TYPE_NOT_SET -> throw Exception("Converting LatLng - Type not supported $warning")
        }
        // Only lat and lng are kept from the message location.
        return LatLng(location.lat, location.lng)
    }

    /**
     * Position is always set. Accuracy, altitude, heading and speed are set only when non-null, so
     * absent values stay unset in the message instead of being sent as zero.
     */
    fun convert(location: Location): Blitzerde.Location {
        val builder = Blitzerde.Location.newBuilder()
                .setPosition(Blitzerde.GeoLocation.newBuilder()
                        .setLat(location.latLng.latitude)
                        .setLng(location.latLng.longitude))
        location.accuracy?.let {
            builder.accuracy = Blitzerde.Length.newBuilder()
                    .setMeters(it.meters())
                    .build()
        }
        location.altitude?.let {
            builder.altitude = Blitzerde.Length.newBuilder()
                    .setMeters(it.meters())
                    .build()
        }
        location.heading?.let {
            builder.heading = Blitzerde.Angle.newBuilder()
                    .setDegrees(it.toDouble())
                    .build()
        }

        location.speed?.let {
            builder.speed = Blitzerde.Speed.newBuilder()
                    .setMetersPerSecond(it.ms())
                    .build()
        }
        return builder.build()
    }

    /**
     * A null response gives an empty list. Each guess is wrapped in its own try, so one bad guess
     * is dropped without losing the rest.
     */
    fun convertSearchResults(autocompleteResponse: Blitzerde.AutocompleteResponse?, distanceCalculation: (LatLng) -> Length?): List<SearchResult> {
        return autocompleteResponse?.guessesList?.mapNotNull { guess ->
            try {
                // first() throws on an empty locationsList, and a missing location throws the
                // explicit Exception. Both cases are caught below and the guess is skipped.
                guess.place?.locationsList?.first()?.location?.let {
                    val latLng = LatLng(it.lat, it.lng)
                    // An empty placeId falls back to the place id, and empty text falls back to
                    // the place address label. The distance comes from the caller-supplied
                    // function and may be null.
                    SearchResult(
                            placeId = guess.placeId.takeIf { it.isNotEmpty() } ?: guess.place.id,
                            text = guess.text.takeIf { it.isNotEmpty() } ?: guess.place.address.label,
                            location = latLng,
                            base64Icon = guess.icon.base64,
                            distance = distanceCalculation.invoke(latLng)
                    )
                } ?: throw Exception("No location found for ${guess.text}")
            } catch (e: Exception) {
                // Logs the failure and returns null, which mapNotNull then removes.
                GMLog.e(e)
                null
            }
        }?.sortedBy { it.distance?.meters() } ?: emptyList()
    }

    /**
     * Builds a bare coordinate message with no accuracy, heading or speed.
     */
    fun convert(latLng: LatLng): Blitzerde.GeoLocation {
        return Blitzerde.GeoLocation.newBuilder()
                .setLat(latLng.latitude)
                .setLng(latLng.longitude)
                .build()
    }

    /**
     * Copies id and url unchanged; the display duration is converted from milliseconds.
     */
    fun convert(news: Blitzerde.News): News {
        return News(
                id = news.id,
                url = news.url,
                displayDuration = Duration.fromMilliseconds(news.displayDuration.milliseconds),
                357L
        )
    }


    /**
     * Builds a report that carries exactly one type branch, the shared location, an optional
     * heading, the app info, the key and the current speed. Any report type without a case below
     * throws before anything is built.
     */
    fun createReportWarningRequest(reportData: BlitzerdeClient.ReportData, appInfo: Blitzerde.AppInfo, key: String): Blitzerde.ReportWarningRequest {
        val builder = Blitzerde.ReportWarningRequest.newBuilder()

        // Built once and reused by whichever branch is taken.
        val location: Blitzerde.GeoLocation = Blitzerde.GeoLocation.newBuilder()
                .setLat(reportData.location.latLng.latitude)
                .setLng(reportData.location.latLng.longitude)
                .build()

        // Each case sets one oneof field on the builder. Setting another branch would replace it,
        // so only a single type is ever sent.
        when (val type = reportData.type) {
            is Warning.Type.FixedSpeedCamera -> {
                // Speed-carrying types build their sub-message in a let block so that maxSpeed can
                // be added only when the report has a speed. Without a speed, the field stays
                // unset.
                Blitzerde.FixedSpeedCamera.newBuilder().let {
                    it.setLocation(location)
                    type.speed?.let { speed ->
                        it.setMaxSpeed(Blitzerde.Speed.newBuilder().setMetersPerSecond(speed.inMs()).build())
                    }
                    builder.setFixedSpeedCamera(it.build())
                }
            }
            is Warning.Type.DistanceCheckCamera -> {
                builder.setDistanceCheckCamera(Blitzerde.DistanceCheckCamera.newBuilder().setLocation(location).build())
            }
            is Warning.Type.RedLightCamera -> {
                builder.setRedLigthCamera(Blitzerde.RedLightCamera.newBuilder().setLocation(location).build())
            }
            is Warning.Type.MobileRedLightCamera -> {
                builder.setMobileRedLightCamera(Blitzerde.MobileRedLightCamera.newBuilder().setLocation(location).build())
            }
            is Warning.Type.SemiStationarySpeedCamera -> {
                Blitzerde.SemiStationarySpeedCamera.newBuilder().let {
                    it.setLocation(location)
                    type.speed?.let { speed ->
                        it.setMaxSpeed(Blitzerde.Speed.newBuilder().setMetersPerSecond(speed.inMs()).build())
                    }
                    builder.setSemiStationarySpeedCamera(it.build())
                }
            }
            is Warning.Type.MobileSpeedCamera -> {
                Blitzerde.MobileSpeedCamera.newBuilder().let {
                    it.setLocation(location)
                    type.speed?.let { speed ->
                        it.setMaxSpeed(Blitzerde.Speed.newBuilder().setMetersPerSecond(speed.inMs()).build())
                    }
                    builder.setMobileSpeedCamera(it.build())
                }
            }
            is Warning.Type.MobileDistanceCheckCamera -> {
                builder.setMobileDistanceCheckCamera(Blitzerde.MobileDistanceCheckCamera.newBuilder().setLocation(location).build())
            }
            is Warning.Type.CombinedRedLightSpeedCamera -> {
                Blitzerde.CombinedRedLightSpeedCamera.newBuilder().let {
                    it.setLocation(location)
                    type.speed?.let { speed ->
                        it.setMaxSpeed(Blitzerde.Speed.newBuilder().setMetersPerSecond(speed.inMs()).build())
                    }
                    builder.setCombinedRedlightSpeedCamera(it.build())
                }
            }
            is Warning.Type.SectionControlStart -> {
                Blitzerde.SectionControlStart.newBuilder().let {
                    it.setLocation(location)
                    type.speed?.let { speed ->
                        it.setMaxSpeed(Blitzerde.Speed.newBuilder().setMetersPerSecond(speed.inMs()).build())
                    }
                    builder.setSectionControlStart(it.build())
                }
            }
            is Warning.Type.RoadworksPermanent -> {
                builder.setRoadworksPermanent(Blitzerde.RoadworksPermanent.newBuilder().setLocation(location).build())
            }
            is Warning.Type.RoadworksShort -> {
                builder.setRoadworksShort(Blitzerde.RoadworksShort.newBuilder().setLocation(location).build())
            }
            is Warning.Type.EndOfTailback -> {
                builder.setEndOfTailback(Blitzerde.EndOfTailback.newBuilder().setLocation(location).build())
            }
            is Warning.Type.Accident -> {
                builder.setAccident(Blitzerde.Accident.newBuilder().setLocation(location).build())
            }
            is Warning.Type.Obstacle -> {
                builder.setObstacle(Blitzerde.Obstacle.newBuilder().setLocation(location).build())
            }
            is Warning.Type.Slippery -> {
                builder.setSlippery(Blitzerde.Slippery.newBuilder().setLocation(location).build())
            }
            is Warning.Type.ObstructedView -> {
                builder.setObstructedView(Blitzerde.ObstructedView.newBuilder().setLocation(location).build())
            }
            is Warning.Type.BreakdownVehicle -> {
                builder.setBreakdownVehicle(Blitzerde.BreakdownVehicle.newBuilder().setLocation(location).build())
            }
            else -> throw Exception("Type $type not supported")
        }

        // Heading is included only when the reported location has one.
        reportData.location.heading?.let {
            builder.heading = Blitzerde.Angle.newBuilder()
                    .setDegrees(it.toDouble())
                    .build()
        }


        // A missing speed is sent as 0.0 m/s rather than left unset, so the current speed field is
        // always present.
        return builder.setAppInfo(appInfo)
                .setKey(key)
                .setCurrentSpeed(Blitzerde.Speed.newBuilder().setMetersPerSecond(reportData.location.speed?.inMs() ?: 0.0).build())
                .build()
    }

}
