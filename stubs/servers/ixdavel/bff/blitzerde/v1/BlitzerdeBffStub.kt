// Stands in for the app's gRPC backend, ixdavel.bff.blitzerde.v1.BlitzerdeBff (api.example:443, TLS).
// It answers from the small data file bff-data.json beside this file: the warnings, live positions,
// places, road graph and news there, plus what clients report and confirm while it runs. The Update
// stream answers every location with the partitions around it and the warnings and live positions in
// them, as differences to what that stream was sent before.
package ixdavel.bff.blitzerde.v1

import io.grpc.Status
import io.grpc.TlsServerCredentials
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder
import io.grpc.stub.StreamObserver
import ixdavel.bff.mobile.routing.v1.Routing
import ixdavel.stubs.Geo
import ixdavel.stubs.StandIns
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.PriorityQueue
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.floor
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class BlitzerdeBffStub(
    dataFile: File = File(StandIns.dir, DATA_FILE),
    val host: String = "api.example",
    listenPort: Int = 0,
    /** Sent to the clients as the interval between two location updates. */
    private val publishIntervalMs: Long = 1000,
) : BlitzerdeBffGrpc.BlitzerdeBffImplBase(), AutoCloseable {

    @Serializable
    data class Data(
        val appKey: String,
        val warnings: List<WarningData>,
        val livePositions: List<LivePositionData>,
        val places: List<PlaceData>,
        val roads: Roads,
        val news: List<NewsData>,
        val richNews: List<RichNewsData>,
    )

    /** A warning; approach is the road leading to it (line alert), else it alerts in circles. */
    @Serializable
    data class WarningData(
        val id: String,
        val type: String,
        val lat: Double,
        val lng: Double,
        val direction: Double? = null,
        val speedKmh: Double? = null,
        val variableSpeed: Boolean = false,
        val street: String? = null,
        val rating: Int = 0,
        val priority: Int = 1,
        val approach: List<List<Double>>? = null,
    )

    @Serializable
    data class LivePositionData(
        val id: String,
        val source: String,
        val type: String,
        val lat: Double,
        val lng: Double,
        val ttlMs: Long,
        val createdAtMs: Long = 0,
    )

    @Serializable
    data class PlaceData(val id: String, val name: String, val address: String, val lat: Double, val lng: Double)

    @Serializable
    data class Roads(val nodes: Map<String, List<Double>>, val edges: List<Edge>)

    @Serializable
    data class Edge(val from: String, val to: String, val name: String, val roadClass: String, val speedKmh: Double)

    @Serializable
    data class NewsData(val id: String, val path: String, val displayDurationMs: Long)

    @Serializable
    data class RichNewsData(val locale: String, val title: String, val subtitle: String, val path: String, val imagePath: String)

    data class Confirmation(val warningId: String, val status: Blitzerde.ConfirmWarningRequest.Status, val instanceId: String)

    private val data: Data = Json.decodeFromString(Data.serializer(), dataFile.readText())

    private val lock = Any()
    private val warnings = LinkedHashMap<String, WarningData>().apply { data.warnings.forEach { put(it.id, it) } }
    private val livePositions = ArrayList(data.livePositions)
    private var dataVersionSeconds = System.currentTimeMillis() / 1000
    private val newsSent = HashMap<String, MutableSet<String>>()
    private val lastSeen = HashMap<String, Long>()

    /** What the clients sent, for whoever runs the stand-in. */
    val connects = CopyOnWriteArrayList<Blitzerde.ConnectRequest>()
    val updates = CopyOnWriteArrayList<Blitzerde.UpdateRequest>()
    val reports = CopyOnWriteArrayList<Blitzerde.Warning>()
    val confirmations = CopyOnWriteArrayList<Confirmation>()
    val counters = java.util.concurrent.ConcurrentHashMap<String, Int>()
    val navigationSessions: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    val expiredSessions = CopyOnWriteArrayList<String>()

    private val server = NettyServerBuilder
        .forAddress(
            InetSocketAddress(StandIns.address(host), listenPort),
            TlsServerCredentials.newBuilder().keyManager(*StandIns.keyManagers()).build(),
        )
        .addService(this)
        .build()

    fun start(): BlitzerdeBffStub = apply { server.start() }

    val port: Int get() = server.port

    /** The gRPC target ("host:port") clients connect to. */
    val target: String get() = "$host:$port"

    fun warning(id: String): WarningData? = synchronized(lock) { warnings[id] }

    override fun close() {
        server.shutdownNow()
        server.awaitTermination(5, TimeUnit.SECONDS)
    }

    // ---------------------------------------------------------------- Connect

    override fun connect(request: Blitzerde.ConnectRequest, responseObserver: StreamObserver<Blitzerde.ConnectResponse>) {
        if (!checkKey(request.key, responseObserver)) return
        connects.add(request)
        val instanceId = request.appInfo.instanceId
        val response = Blitzerde.ConnectResponse.newBuilder()
        synchronized(lock) {
            lastSeen[instanceId] = System.currentTimeMillis()
            // The newest news, once per instance.
            data.news.lastOrNull()?.let { news ->
                if (newsSent.getOrPut(instanceId) { mutableSetOf() }.add(news.id)) {
                    response.setNews(
                        Blitzerde.News.newBuilder()
                            .setId(news.id)
                            .setUrl("https://$host${news.path}")
                            .setDisplayDuration(Blitzerde.Duration.newBuilder().setMilliseconds(news.displayDurationMs))
                    )
                }
            }
        }
        val language = request.appInfo.locale.substringBefore('-').substringBefore('_').lowercase()
        data.richNews.filter { it.locale == language }.forEach {
            response.addRichNews(
                Blitzerde.RichNews.newBuilder()
                    .setTitle(it.title)
                    .setSubtitle(it.subtitle)
                    .setUrl("https://$host${it.path}")
                    .setImageUrl(if (it.imagePath.isEmpty()) "" else "https://$host${it.imagePath}")
            )
        }
        responseObserver.onNext(response.build())
        responseObserver.onCompleted()
    }

    // ---------------------------------------------------------------- Update

    /** What one Update stream has been sent: warning id -> the warning as sent. */
    private class StreamState {
        val sent = HashMap<String, Blitzerde.Warning>()
    }

    private val openUpdateStreams = java.util.concurrent.ConcurrentHashMap.newKeySet<StreamObserver<Blitzerde.UpdateResponse>>()

    /** Ends the open Update streams with UNAVAILABLE, as a backend restart behind a kept connection does. */
    fun endUpdateStreams() = openUpdateStreams.toList().forEach {
        openUpdateStreams.remove(it)
        synchronized(it) { it.onError(Status.UNAVAILABLE.withDescription("Stream ended by the backend").asRuntimeException()) }
    }

    override fun update(responseObserver: StreamObserver<Blitzerde.UpdateResponse>): StreamObserver<Blitzerde.UpdateRequest> {
        val stream = StreamState()
        openUpdateStreams.add(responseObserver)
        return object : StreamObserver<Blitzerde.UpdateRequest> {
            override fun onNext(request: Blitzerde.UpdateRequest) {
                if (request.key != data.appKey) {
                    openUpdateStreams.remove(responseObserver)
                    responseObserver.onError(Status.UNAUTHENTICATED.withDescription("Unknown key").asRuntimeException())
                    return
                }
                updates.add(request)
                val response = synchronized(lock) { answer(stream, request) }
                synchronized(responseObserver) { responseObserver.onNext(response) }
            }

            override fun onError(t: Throwable) {
                openUpdateStreams.remove(responseObserver)
            }

            override fun onCompleted() {
                openUpdateStreams.remove(responseObserver)
                synchronized(responseObserver) { responseObserver.onCompleted() }
            }
        }
    }

    private fun answer(stream: StreamState, request: Blitzerde.UpdateRequest): Blitzerde.UpdateResponse {
        val now = System.currentTimeMillis()
        if (request.appInfo.instanceId.isNotEmpty()) lastSeen[request.appInfo.instanceId] = now
        val response = Blitzerde.UpdateResponse.newBuilder()
            .setClientLocationPublishInterval(Blitzerde.Duration.newBuilder().setMilliseconds(publishIntervalMs))
            .setStatistics(Blitzerde.Statistics.newBuilder().setCurrentUsers(lastSeen.values.count { now - it < ACTIVE_USER_MS }.toLong()))
        val position = request.trailList.lastOrNull()?.position ?: return response.build()

        val cells = cells(
            position.lat - Geo.metersToLatDegrees(PARTITION_RADIUS_M),
            position.lng - Geo.metersToLngDegrees(PARTITION_RADIUS_M, position.lat),
            position.lat + Geo.metersToLatDegrees(PARTITION_RADIUS_M),
            position.lng + Geo.metersToLngDegrees(PARTITION_RADIUS_M, position.lat),
        )
        cells.forEach { response.addKnownPartitions(Blitzerde.Partition.newBuilder().setId(it)) }

        val enabled = if (request.hasFilter()) request.filter.enabledFeaturesList.toSet() else null
        val selected = warnings.values
            .filter { enabled == null || feature(it.type)?.let { feature -> feature in enabled } ?: true }
            .map { toProto(it) }
            .filter { warning -> warning.partitionsList.any { it in cells } }
            .associateBy { it.id }

        selected.values.forEach { warning ->
            val before = stream.sent[warning.id]
            when {
                before == null -> response.addWarnings(warning.toBuilder().setUpdateType(Blitzerde.UpdateType.Added))
                before != warning -> response.addWarnings(warning.toBuilder().setUpdateType(Blitzerde.UpdateType.Updated))
            }
        }
        (stream.sent.keys - selected.keys).forEach { id ->
            response.addWarnings(Blitzerde.Warning.newBuilder().setId(id).setUpdateType(Blitzerde.UpdateType.Removed))
        }
        stream.sent.clear()
        stream.sent.putAll(selected)
        response.setTimestampUtcSeconds(dataVersionSeconds)

        livePositions.removeAll { it.createdAtMs > 0 && now - it.createdAtMs >= it.ttlMs }
        livePositions
            .filter { Geo.distance(position.lat, position.lng, it.lat, it.lng) <= PARTITION_RADIUS_M }
            .forEach {
                val remainingMs = if (it.createdAtMs > 0) it.ttlMs - (now - it.createdAtMs) else it.ttlMs
                response.addPositions(
                    Blitzerde.LivePosition.newBuilder()
                        .setId(it.id)
                        .setSource(it.source)
                        .setType(it.type)
                        .setLocation(Blitzerde.Location.newBuilder().setPosition(geo(it.lat, it.lng)))
                        .setTimeToLiveMs(remainingMs)
                )
            }
        return response.build()
    }

    // ---------------------------------------------------------------- ReportWarning / ConfirmWarning

    override fun reportWarning(request: Blitzerde.ReportWarningRequest, responseObserver: StreamObserver<Blitzerde.Warning>) {
        if (!checkKey(request.key, responseObserver)) return
        val reported: Pair<String, Blitzerde.GeoLocation> = when (request.typeCase) {
            Blitzerde.ReportWarningRequest.TypeCase.FIXED_SPEED_CAMERA -> "FixedSpeedCamera" to request.fixedSpeedCamera.location
            Blitzerde.ReportWarningRequest.TypeCase.DISTANCE_CHECK_CAMERA -> "DistanceCheckCamera" to request.distanceCheckCamera.location
            Blitzerde.ReportWarningRequest.TypeCase.RED_LIGTH_CAMERA -> "RedLightCamera" to request.redLigthCamera.location
            Blitzerde.ReportWarningRequest.TypeCase.MOBILE_RED_LIGHT_CAMERA -> "MobileRedLightCamera" to request.mobileRedLightCamera.location
            Blitzerde.ReportWarningRequest.TypeCase.SEMI_STATIONARY_SPEED_CAMERA -> "SemiStationarySpeedCamera" to request.semiStationarySpeedCamera.location
            Blitzerde.ReportWarningRequest.TypeCase.MOBILE_SPEED_CAMERA -> "MobileSpeedCamera" to request.mobileSpeedCamera.location
            Blitzerde.ReportWarningRequest.TypeCase.MOBILE_DISTANCE_CHECK_CAMERA -> "MobileDistanceCheckCamera" to request.mobileDistanceCheckCamera.location
            Blitzerde.ReportWarningRequest.TypeCase.COMBINED_REDLIGHT_SPEED_CAMERA -> "CombinedRedLightSpeedCamera" to request.combinedRedlightSpeedCamera.location
            Blitzerde.ReportWarningRequest.TypeCase.SECTION_CONTROL_START -> "SectionControlStart" to request.sectionControlStart.location
            Blitzerde.ReportWarningRequest.TypeCase.ROADWORKS_PERMANENT -> "RoadworksPermanent" to request.roadworksPermanent.location
            Blitzerde.ReportWarningRequest.TypeCase.ROADWORKS_SHORT -> "RoadworksShort" to request.roadworksShort.location
            Blitzerde.ReportWarningRequest.TypeCase.END_OF_TAILBACK -> "EndOfTailback" to request.endOfTailback.location
            Blitzerde.ReportWarningRequest.TypeCase.ACCIDENT -> "Accident" to request.accident.location
            Blitzerde.ReportWarningRequest.TypeCase.OBSTACLE -> "Obstacle" to request.obstacle.location
            Blitzerde.ReportWarningRequest.TypeCase.SLIPPERY -> "Slippery" to request.slippery.location
            Blitzerde.ReportWarningRequest.TypeCase.OBSTRUCTED_VIEW -> "ObstructedView" to request.obstructedView.location
            Blitzerde.ReportWarningRequest.TypeCase.BREAKDOWN_VEHICLE -> "BreakdownVehicle" to request.breakdownVehicle.location
            Blitzerde.ReportWarningRequest.TypeCase.TYPE_NOT_SET, null -> {
                responseObserver.onError(Status.INVALID_ARGUMENT.withDescription("No warning type").asRuntimeException())
                return
            }
        }
        val (type, location) = reported
        if (abs(location.lat) > 90 || abs(location.lng) > 180 || (location.lat == 0.0 && location.lng == 0.0)) {
            responseObserver.onError(Status.INVALID_ARGUMENT.withDescription("No location").asRuntimeException())
            return
        }
        val maxSpeed = maxSpeedOf(request)
        val warning = WarningData(
            id = "r-" + UUID.randomUUID(),
            type = type,
            lat = location.lat,
            lng = location.lng,
            direction = if (request.hasHeading()) request.heading.degrees else null,
            speedKmh = maxSpeed?.let { it * 3.6 },
            rating = 1,
            priority = 1,
        )
        val proto = synchronized(lock) {
            warnings[warning.id] = warning
            dataVersionSeconds = System.currentTimeMillis() / 1000
            livePositions.add(
                LivePositionData(
                    "reporter-" + request.appInfo.instanceId, "report", "reporter",
                    location.lat, location.lng, REPORTER_TTL_MS, System.currentTimeMillis()
                )
            )
            toProto(warning)
        }
        reports.add(proto)
        responseObserver.onNext(proto.toBuilder().setUpdateType(Blitzerde.UpdateType.Added).build())
        responseObserver.onCompleted()
    }

    private fun maxSpeedOf(request: Blitzerde.ReportWarningRequest): Double? = when (request.typeCase) {
        Blitzerde.ReportWarningRequest.TypeCase.FIXED_SPEED_CAMERA ->
            request.fixedSpeedCamera.takeIf { it.hasMaxSpeed() }?.maxSpeed?.metersPerSecond
        Blitzerde.ReportWarningRequest.TypeCase.SEMI_STATIONARY_SPEED_CAMERA ->
            request.semiStationarySpeedCamera.takeIf { it.hasMaxSpeed() }?.maxSpeed?.metersPerSecond
        Blitzerde.ReportWarningRequest.TypeCase.MOBILE_SPEED_CAMERA ->
            request.mobileSpeedCamera.takeIf { it.hasMaxSpeed() }?.maxSpeed?.metersPerSecond
        Blitzerde.ReportWarningRequest.TypeCase.COMBINED_REDLIGHT_SPEED_CAMERA ->
            request.combinedRedlightSpeedCamera.takeIf { it.hasMaxSpeed() }?.maxSpeed?.metersPerSecond
        Blitzerde.ReportWarningRequest.TypeCase.SECTION_CONTROL_START ->
            request.sectionControlStart.takeIf { it.hasMaxSpeed() }?.maxSpeed?.metersPerSecond
        else -> null
    }

    override fun confirmWarning(
        request: Blitzerde.ConfirmWarningRequest,
        responseObserver: StreamObserver<Blitzerde.ConfirmWarningResponse>,
    ) {
        if (!checkKey(request.key, responseObserver)) return
        val change = when (request.status) {
            Blitzerde.ConfirmWarningRequest.Status.Seen -> 1
            Blitzerde.ConfirmWarningRequest.Status.NotSeen, Blitzerde.ConfirmWarningRequest.Status.Discarded -> -1
            Blitzerde.ConfirmWarningRequest.Status.Ignored -> 0
            else -> {
                responseObserver.onError(Status.INVALID_ARGUMENT.withDescription("No status").asRuntimeException())
                return
            }
        }
        synchronized(lock) {
            val warning = warnings[request.id]
            if (warning == null) {
                responseObserver.onError(Status.NOT_FOUND.withDescription("Unknown warning ${request.id}").asRuntimeException())
                return
            }
            val rating = warning.rating + change
            // A warning nobody sees any more is taken out; later updates send it as Removed.
            if (rating < 0) warnings.remove(warning.id) else warnings[warning.id] = warning.copy(rating = rating)
            if (change != 0) dataVersionSeconds = System.currentTimeMillis() / 1000
        }
        confirmations.add(Confirmation(request.id, request.status, request.appInfo.instanceId))
        responseObserver.onNext(Blitzerde.ConfirmWarningResponse.getDefaultInstance())
        responseObserver.onCompleted()
    }

    // ---------------------------------------------------------------- GeocodingAutocomplete

    override fun geocodingAutocomplete(
        request: Blitzerde.AutocompleteRequest,
        responseObserver: StreamObserver<Blitzerde.AutocompleteResponse>,
    ) {
        val text = request.text.trim()
        val coordinates = COORDINATES.matchEntire(text)
        val places = if (coordinates != null) {
            // "lat,lng": the places nearest to that point.
            val lat = coordinates.groupValues[1].toDouble()
            val lng = coordinates.groupValues[2].toDouble()
            data.places
                .map { it to Geo.distance(lat, lng, it.lat, it.lng) }
                .filter { it.second <= REVERSE_GEOCODING_RADIUS_M }
                .sortedBy { it.second }
                .map { it.first }
                .take(REVERSE_GEOCODING_RESULTS)
        } else {
            val query = text.lowercase()
            if (query.isEmpty()) {
                emptyList()
            } else {
                data.places
                    .filter { query in it.name.lowercase() || query in it.address.lowercase() }
                    .sortedWith(
                        compareBy<PlaceData>(
                            { if (it.name.lowercase().startsWith(query)) 0 else if (query in it.name.lowercase()) 1 else 2 },
                            { if (request.hasBias()) Geo.distance(request.bias.lat, request.bias.lng, it.lat, it.lng) else 0.0 },
                        )
                    )
                    .take(MAX_SEARCH_RESULTS)
            }
        }
        val response = Blitzerde.AutocompleteResponse.newBuilder()
        places.forEach {
            response.addGuesses(
                Blitzerde.Guess.newBuilder()
                    .setPlaceId(it.id)
                    .setText(it.name)
                    .setPlace(
                        Blitzerde.Place.newBuilder()
                            .setId(it.id)
                            .setAddress(Blitzerde.Address.newBuilder().setLabel(it.address))
                            .addLocations(Blitzerde.PlaceLocation.newBuilder().setLocation(geo(it.lat, it.lng)))
                    )
            )
        }
        responseObserver.onNext(response.build())
        responseObserver.onCompleted()
    }

    // ---------------------------------------------------------------- GetRoute / ExpireSession

    override fun getRoute(request: Blitzerde.RouteRequest, responseObserver: StreamObserver<Blitzerde.RouteResponse>) {
        val base = request.baseRequest
        if (!base.hasOrigin() || !base.hasDestination()) {
            responseObserver.onError(Status.INVALID_ARGUMENT.withDescription("Origin and destination needed").asRuntimeException())
            return
        }
        val origin = base.origin.position
        val destination = base.destination.location
        val leg = RoadGraph(data.roads).leg(origin.lat, origin.lng, destination.lat, destination.lng)
        if (leg == null) {
            responseObserver.onError(Status.NOT_FOUND.withDescription("No route").asRuntimeException())
            return
        }
        if (base.sessionId.isNotEmpty()) navigationSessions.add(base.sessionId)
        responseObserver.onNext(
            Blitzerde.RouteResponse.newBuilder()
                .setBaseResponse(
                    Routing.RouteResponse.newBuilder()
                        .setRoute(Routing.Route.newBuilder().addLegs(leg))
                        .setRefreshInterval(Routing.Duration.newBuilder().setMilliseconds(ROUTE_REFRESH_MS))
                )
                .build()
        )
        responseObserver.onCompleted()
    }

    override fun expireSession(
        request: Blitzerde.ExpireSessionRequest,
        responseObserver: StreamObserver<Blitzerde.ExpireSessionResponse>,
    ) {
        val sessionId = request.baseRequest.sessionId
        navigationSessions.remove(sessionId)
        expiredSessions.add(sessionId)
        responseObserver.onNext(Blitzerde.ExpireSessionResponse.getDefaultInstance())
        responseObserver.onCompleted()
    }

    override fun metricsCounterIncrease(
        request: Blitzerde.MetricsCounterIncreaseRequest,
        responseObserver: StreamObserver<Blitzerde.MetricsCounterIncreaseResponse>,
    ) {
        counters.merge(request.key, 1, Int::plus)
        responseObserver.onNext(Blitzerde.MetricsCounterIncreaseResponse.getDefaultInstance())
        responseObserver.onCompleted()
    }

    // ---------------------------------------------------------------- warnings as sent

    private fun <T> checkKey(key: String, responseObserver: StreamObserver<T>): Boolean {
        if (key == data.appKey) return true
        responseObserver.onError(Status.UNAUTHENTICATED.withDescription("Unknown key").asRuntimeException())
        return false
    }

    private fun toProto(warning: WarningData): Blitzerde.Warning {
        val approach = warning.approach?.map { it[0] to it[1] }
        val alertInfo = Blitzerde.AlertInfo.newBuilder()
        val points = (approach ?: emptyList()) + (warning.lat to warning.lng)
        val margin = if (approach != null) LINE_BBOX_MARGIN_M else OUTER_RADIUS_M
        val minLat = points.minOf { it.first } - Geo.metersToLatDegrees(margin)
        val maxLat = points.maxOf { it.first } + Geo.metersToLatDegrees(margin)
        val minLng = points.minOf { it.second } - Geo.metersToLngDegrees(margin, warning.lat)
        val maxLng = points.maxOf { it.second } + Geo.metersToLngDegrees(margin, warning.lat)
        alertInfo.setBbox(Blitzerde.BoundingBox.newBuilder().setBottomLeft(geo(minLat, minLng)).setTopRight(geo(maxLat, maxLng)))

        if (approach != null && approach.size >= 2) {
            // The far half of the road alerts first (level 2), the near half again (level 1).
            val middle = approach.size / 2
            listOf(approach.subList(0, middle + 1) to 2, approach.subList(middle, approach.size) to 1).forEach { (line, level) ->
                val end = line.last()
                alertInfo.addSegments(
                    Blitzerde.LineAlert.newBuilder()
                        .setId("${warning.id}-$level")
                        .setAlertLevel(level)
                        .addAllPolyline(line.map { geo(it.first, it.second) })
                        .setAlertLineMaxDistance(Blitzerde.Length.newBuilder().setMeters(LINE_MAX_DISTANCE_M))
                        .setAlertHeadingMaxDiff(Blitzerde.Angle.newBuilder().setDegrees(MAX_HEADING_DIFF_DEG))
                        .setDistanceToWarning(Blitzerde.Length.newBuilder().setMeters(Geo.distance(end.first, end.second, warning.lat, warning.lng)))
                        .setAlertType(Blitzerde.LineAlert.AlertType.Acoustic)
                )
            }
        } else {
            // Inner circle first: the finder takes the first circle the car is in.
            listOf(INNER_RADIUS_M to 1, OUTER_RADIUS_M to 2).forEach { (radius, level) ->
                alertInfo.addPointAlerts(
                    Blitzerde.PointAlert.newBuilder()
                        .setCenter(geo(warning.lat, warning.lng))
                        .setAlertLevel(level)
                        .setRadius(Blitzerde.Length.newBuilder().setMeters(radius))
                        .setDirection(Blitzerde.Angle.newBuilder().setDegrees(warning.direction ?: 0.0))
                        .setMaxDirectionDiff(Blitzerde.Angle.newBuilder().setDegrees(MAX_HEADING_DIFF_DEG))
                        .setAlertType(Blitzerde.PointAlert.AlertType.Acoustic)
                )
            }
        }
        if (warning.type in CONFIRMABLE_TYPES) {
            alertInfo.setConfirmationCondition(
                Blitzerde.ConfirmationCondition.newBuilder()
                    .setMaxWarningDistanceMeters(CONFIRM_MAX_DISTANCE_M)
                    .setMinApproachDistanceMeters(CONFIRM_MIN_DISTANCE_M)
                    .setMinPassingDurationSeconds(CONFIRM_PASSING_SECONDS)
            )
        }

        val builder = Blitzerde.Warning.newBuilder()
            .setId(warning.id)
            .setRating(Blitzerde.Rating.newBuilder().setValue(warning.rating))
            .addAllPartitions(cells(minLat, minLng, maxLat, maxLng))
            .setAlertInfo(alertInfo)
            .setDetailsUrl("https://$host/warnings/${warning.id}")
            .setPriority(warning.priority)
            .putGeojsonProperties("type", warning.type)
        warning.street?.let { builder.setMetadata(Blitzerde.WarningMetadata.newBuilder().setStreetName(it)) }
        warning.speedKmh?.let { builder.putGeojsonProperties("speedKmh", it.toInt().toString()) }
        setType(builder, warning)
        return builder.build()
    }

    private fun setType(builder: Blitzerde.Warning.Builder, warning: WarningData) {
        val location = geo(warning.lat, warning.lng)
        val speed = warning.speedKmh?.let { Blitzerde.Speed.newBuilder().setMetersPerSecond(it / 3.6).build() }
        fun <B> B.withSpeed(set: B.(Blitzerde.Speed) -> B): B = if (speed != null) set(speed) else this
        when (warning.type) {
            "FixedSpeedCamera" -> builder.setFixedSpeedCamera(Blitzerde.FixedSpeedCamera.newBuilder().setLocation(location).setHasVariableSpeed(warning.variableSpeed).withSpeed { setMaxSpeed(it) })
            "CombinedRedLightSpeedCamera" -> builder.setCombinedRedLightSpeedCamera(Blitzerde.CombinedRedLightSpeedCamera.newBuilder().setLocation(location).setHasVariableSpeed(warning.variableSpeed).withSpeed { setMaxSpeed(it) })
            "MobileSpeedCamera" -> builder.setMobileSpeedCamera(Blitzerde.MobileSpeedCamera.newBuilder().setLocation(location).setHasVariableSpeed(warning.variableSpeed).withSpeed { setMaxSpeed(it) })
            "SemiStationarySpeedCamera" -> builder.setSemiStationarySpeedCamera(Blitzerde.SemiStationarySpeedCamera.newBuilder().setLocation(location).setHasVariableSpeed(warning.variableSpeed).withSpeed { setMaxSpeed(it) })
            "SectionControlStart" -> builder.setSectionControlStart(Blitzerde.SectionControlStart.newBuilder().setLocation(location).setHasVariableSpeed(warning.variableSpeed).withSpeed { setMaxSpeed(it) })
            "SectionControlEnd" -> builder.setSectionControlEnd(Blitzerde.SectionControlEnd.newBuilder().setLocation(location).setHasVariableSpeed(warning.variableSpeed).withSpeed { setMaxSpeed(it) })
            "RedLightCamera" -> builder.setRedLightCamera(Blitzerde.RedLightCamera.newBuilder().setLocation(location))
            "DistanceCheckCamera" -> builder.setDistanceCheckCamera(Blitzerde.DistanceCheckCamera.newBuilder().setLocation(location))
            "BusLaneCheck" -> builder.setBusLaneCheck(Blitzerde.BusLaneCheck.newBuilder().setLocation(location))
            "EntryCheck" -> builder.setEntryCheck(Blitzerde.EntryCheck.newBuilder().setLocation(location))
            "WeightCheck" -> builder.setWeightCheck(Blitzerde.WeightCheck.newBuilder().setLocation(location))
            "HeightCheck" -> builder.setHeightCheck(Blitzerde.HeightCheck.newBuilder().setLocation(location))
            "TunnelEntry" -> builder.setTunnelEntry(Blitzerde.TunnelEntry.newBuilder().setLocation(location))
            "OvertakeCheck" -> builder.setOvertakeCheck(Blitzerde.OvertakeCheck.newBuilder().setLocation(location))
            "MobileDistanceCheckCamera" -> builder.setMobileDistanceCheckCamera(Blitzerde.MobileDistanceCheckCamera.newBuilder().setLocation(location))
            "MobileRedLightCamera" -> builder.setMobileRedLightCamera(Blitzerde.MobileRedLightCamera.newBuilder().setLocation(location))
            "RoadworksShort" -> builder.setRoadworksShort(Blitzerde.RoadworksShort.newBuilder().setLocation(location))
            "RoadworksPermanent" -> builder.setRoadworksPermanent(Blitzerde.RoadworksPermanent.newBuilder().setLocation(location))
            "Accident" -> builder.setAccident(Blitzerde.Accident.newBuilder().setLocation(location))
            "EndOfTailback" -> builder.setEndOfTailback(Blitzerde.EndOfTailback.newBuilder().setLocation(location))
            "Obstacle" -> builder.setObstacle(Blitzerde.Obstacle.newBuilder().setLocation(location))
            "Slippery" -> builder.setSlippery(Blitzerde.Slippery.newBuilder().setLocation(location))
            "ObstructedView" -> builder.setObstructedView(Blitzerde.ObstructedView.newBuilder().setLocation(location))
            "BreakdownVehicle" -> builder.setBreakdownVehicle(Blitzerde.BreakdownVehicle.newBuilder().setLocation(location))
            "RoadClosed" -> builder.setRoadClosed(
                Blitzerde.RoadClosed.newBuilder()
                    .addPolyline(location)
                    .addAllPolyline(warning.approach.orEmpty().map { geo(it[0], it[1]) })
            )
            else -> throw IllegalArgumentException("Unknown warning type ${warning.type}")
        }
    }

    /** The filter feature that switches a warning type on or off; null if the type has none. */
    private fun feature(type: String): Blitzerde.FilterOptions.Features? = when (type) {
        "SectionControlStart", "SectionControlEnd" -> Blitzerde.FilterOptions.Features.SectionControl
        else -> Blitzerde.FilterOptions.Features.values().firstOrNull { it.name == type }
    }

    private fun geo(lat: Double, lng: Double) = Blitzerde.GeoLocation.newBuilder().setLat(lat).setLng(lng).build()

    /** Ids of the grid cells (partitions) that overlap the given box. */
    private fun cells(minLat: Double, minLng: Double, maxLat: Double, maxLng: Double): List<Long> {
        val ids = ArrayList<Long>()
        for (row in floor((minLat + 90) / CELL_DEG).toLong()..floor((maxLat + 90) / CELL_DEG).toLong()) {
            for (column in floor((minLng + 180) / CELL_DEG).toLong()..floor((maxLng + 180) / CELL_DEG).toLong()) {
                ids.add(row * CELL_ROW_FACTOR + column)
            }
        }
        return ids
    }

    // ---------------------------------------------------------------- routing

    /** Shortest (fastest) paths over the road graph of the data file, edges usable both ways. */
    private class RoadGraph(private val roads: Roads) {
        private data class Arc(val to: String, val edge: Edge, val meters: Double)

        private val arcs: Map<String, List<Arc>> = roads.edges
            .flatMap { edge ->
                val meters = distance(edge.from, edge.to)
                listOf(edge.from to Arc(edge.to, edge, meters), edge.to to Arc(edge.from, edge, meters))
            }
            .groupBy({ it.first }, { it.second })

        private fun node(id: String) = roads.nodes.getValue(id).let { it[0] to it[1] }
        private fun distance(a: String, b: String) = node(a).let { x -> node(b).let { y -> Geo.distance(x.first, x.second, y.first, y.second) } }

        private fun nearest(lat: Double, lng: Double): String? = roads.nodes.keys
            .map { it to node(it).let { n -> Geo.distance(lat, lng, n.first, n.second) } }
            .filter { it.second <= SNAP_RADIUS_M }
            .minByOrNull { it.second }?.first

        private fun path(from: String, to: String): List<Arc>? {
            val seconds = HashMap<String, Double>().apply { put(from, 0.0) }
            val previous = HashMap<String, Pair<String, Arc>>()
            val queue = PriorityQueue<Pair<String, Double>>(compareBy { it.second }).apply { add(from to 0.0) }
            while (queue.isNotEmpty()) {
                val (node, cost) = queue.poll()
                if (node == to) break
                if (cost > seconds.getValue(node)) continue
                arcs[node].orEmpty().forEach { arc ->
                    val next = cost + arc.meters / (arc.edge.speedKmh / 3.6)
                    if (next < (seconds[arc.to] ?: Double.MAX_VALUE)) {
                        seconds[arc.to] = next
                        previous[arc.to] = node to arc
                        queue.add(arc.to to next)
                    }
                }
            }
            if (to != from && to !in previous) return null
            val result = ArrayList<Arc>()
            var node = to
            while (node != from) {
                val (before, arc) = previous.getValue(node)
                result.add(0, arc)
                node = before
            }
            return result
        }

        fun leg(originLat: Double, originLng: Double, destinationLat: Double, destinationLng: Double): Routing.Leg? {
            val start = nearest(originLat, originLng) ?: return null
            val end = nearest(destinationLat, destinationLng) ?: return null
            val arcs = path(start, end) ?: return null

            // Runs of arcs on the same street become one step each.
            data class Run(val edge: Edge, val points: MutableList<Pair<Double, Double>>)
            val runs = ArrayList<Run>()
            var at = node(start)
            runs.add(Run(arcs.firstOrNull()?.edge ?: Edge(start, end, "", "ROAD", 30.0), mutableListOf(originLat to originLng, at)))
            arcs.forEachIndexed { index, arc ->
                if (index > 0 && arc.edge.name != runs.last().edge.name) runs.add(Run(arc.edge, mutableListOf(at)))
                at = node(arc.to)
                runs.last().points.add(at)
            }
            runs.last().points.add(destinationLat to destinationLng)

            val leg = Routing.Leg.newBuilder()
            var meters = 0.0
            var seconds = 0.0
            runs.forEachIndexed { index, run ->
                val length = run.points.zipWithNext().sumOf { (a, b) -> Geo.distance(a.first, a.second, b.first, b.second) }
                meters += length
                seconds += length / (run.edge.speedKmh / 3.6)
                val next = runs.getOrNull(index + 1)
                val maneuver = Routing.Maneuver.newBuilder()
                if (next == null) {
                    maneuver.setTurn(Routing.Maneuver.Turn.DESTINATION)
                } else {
                    val inPoints = run.points.takeLast(2)
                    val outPoints = next.points.take(2)
                    val turn = Geo.turn(
                        Geo.bearing(inPoints[0].first, inPoints[0].second, inPoints[1].first, inPoints[1].second),
                        Geo.bearing(outPoints[0].first, outPoints[0].second, outPoints[1].first, outPoints[1].second),
                    )
                    maneuver.setTurn(turnOf(turn))
                        .setLeadsToStreetName(next.edge.name)
                        .setLeadsToRoadClass(Routing.RoadClass.valueOf(next.edge.roadClass))
                }
                val speed = Routing.Speed.newBuilder().setMetersPerSecond(run.edge.speedKmh / 3.6)
                leg.addSteps(
                    Routing.Step.newBuilder()
                        .addAllPolyline(run.points.map { Routing.GeoLocation.newBuilder().setLat(it.first).setLng(it.second).build() })
                        .setManeuver(maneuver)
                        .setRoadClass(Routing.RoadClass.valueOf(run.edge.roadClass))
                        .setSpeedLimit(speed)
                        .setAnticipatedSpeed(speed)
                )
            }
            val geometry = runs.flatMap { it.points }.joinToString(";") { "%.6f,%.6f".format(java.util.Locale.US, it.first, it.second) }
            val hash = MessageDigest.getInstance("SHA-256").digest(geometry.toByteArray())
                .take(8).joinToString("") { "%02x".format(it) }
            return leg
                .setHash(hash)
                .setDuration(Routing.Duration.newBuilder().setMilliseconds((seconds * 1000).toLong()))
                .setLength(Routing.Length.newBuilder().setMeters(meters))
                .addDestinationInfo(
                    Routing.DestinationInfo.newBuilder()
                        .setType(Routing.DestinationInfo.Type.DESTINATION)
                        .setLocation(Routing.GeoLocation.newBuilder().setLat(destinationLat).setLng(destinationLng))
                )
                .build()
        }

        private fun turnOf(degrees: Double): Routing.Maneuver.Turn = when {
            degrees <= -150 || degrees >= 150 -> Routing.Maneuver.Turn.U_TURN
            degrees <= -110 -> Routing.Maneuver.Turn.SHARP_LEFT
            degrees <= -45 -> Routing.Maneuver.Turn.LEFT
            degrees <= -15 -> Routing.Maneuver.Turn.SLIGHT_LEFT
            degrees < 15 -> Routing.Maneuver.Turn.STRAIGHT
            degrees < 45 -> Routing.Maneuver.Turn.SLIGHT_RIGHT
            degrees < 110 -> Routing.Maneuver.Turn.RIGHT
            else -> Routing.Maneuver.Turn.SHARP_RIGHT
        }
    }

    companion object {
        const val DATA_FILE = "ixdavel/bff/blitzerde/v1/bff-data.json"

        private const val CELL_DEG = 0.05
        private const val CELL_ROW_FACTOR = 100_000L
        private const val PARTITION_RADIUS_M = 8_000.0
        private const val INNER_RADIUS_M = 400.0
        private const val OUTER_RADIUS_M = 1_000.0
        private const val LINE_BBOX_MARGIN_M = 100.0
        private const val LINE_MAX_DISTANCE_M = 40.0
        private const val MAX_HEADING_DIFF_DEG = 45.0
        private const val CONFIRM_MAX_DISTANCE_M = 300.0
        private const val CONFIRM_MIN_DISTANCE_M = 60.0
        private const val CONFIRM_PASSING_SECONDS = 3L
        private const val ACTIVE_USER_MS = 5 * 60_000L
        private const val REPORTER_TTL_MS = 5 * 60_000L
        private const val REVERSE_GEOCODING_RADIUS_M = 2_000.0
        private const val REVERSE_GEOCODING_RESULTS = 3
        private const val MAX_SEARCH_RESULTS = 10
        private const val SNAP_RADIUS_M = 3_000.0
        private const val ROUTE_REFRESH_MS = 60_000L

        /** Warnings that pass quickly: the app asks the driver afterwards whether it was still there. */
        private val CONFIRMABLE_TYPES = setOf(
            "MobileSpeedCamera", "MobileRedLightCamera", "MobileDistanceCheckCamera", "Accident",
            "EndOfTailback", "Obstacle", "Slippery", "ObstructedView", "BreakdownVehicle", "RoadworksShort",
        )

        private val COORDINATES = Regex("""^(-?\d+(?:\.\d+)?)\s*,\s*(-?\d+(?:\.\d+)?)$""")
    }
}
