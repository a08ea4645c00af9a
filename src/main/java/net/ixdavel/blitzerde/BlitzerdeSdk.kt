/*
 * Wires the warning, partition, confirmation, live-position and reporting components into one
 * facade that the host app feeds with locations and uses to report or confirm warnings.
 * Factory.create builds the object graph, fills in defaults for any null parameter, and mirrors
 * repository changes into the optional EntityStorage, while the init block subscribes those
 * repositories to BlitzerdeClient events. The expected order is init(sessionId), then repeated
 * updateLocation calls, then stop. Until init sets appInfo, updateLocation does nothing and
 * reportWarningUnchecked fails through its callback. Each accepted location connects the client on
 * first use and publishes on later calls, then goes to the accuracy notifier, the warning and
 * confirmation repositories, the speed tracker and the location listeners.
 */
package net.ixdavel.blitzerde

import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import net.ixdavel.blitzerde.analytics.AnalyticsHandler
import net.ixdavel.blitzerde.analytics.SdkAnalytics
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.confirmation.ConfirmationRepository
import net.ixdavel.blitzerde.confirmation.TrackingConfirmationRepository
import net.ixdavel.blitzerde.liveposition.FilteringLivePositionRepository
import net.ixdavel.blitzerde.liveposition.LivePositionRepository
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.logging.Logger
import net.ixdavel.blitzerde.logging.SdkLogger
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Partition
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.partition.PartitionRepository
import net.ixdavel.blitzerde.reporting.AvailabilityStateListener
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.blitzerde.reporting.NotifyingReportingAvailabilityTracker
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.blitzerde.reporting.accuracy.GpsAccuracyNotifier
import net.ixdavel.blitzerde.reporting.accuracy.SchedulingGpsAccuracyNotifier
import net.ixdavel.blitzerde.reporting.movement.MinimumRequiredMovementTracker
import net.ixdavel.blitzerde.reporting.movement.MovementTracker
import net.ixdavel.blitzerde.speed.WeightedSpeedTracker
import net.ixdavel.blitzerde.storage.EntityStorage
import net.ixdavel.blitzerde.time.Time
import net.ixdavel.blitzerde.warnings.BufferingWarningUpdateDelegate
import net.ixdavel.blitzerde.warnings.TrackingActiveWarningRepository
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.blitzerde.warnings.alerting.ActiveWarningAlertSignalHandler
import net.ixdavel.blitzerde.warnings.alerting.AlertSignalHandler
import net.ixdavel.blitzerde.warnings.finder.PrioritizedWarningFinder
import net.ixdavel.blitzerde.warnings.finder.line.LineAlertWarningFinder
import net.ixdavel.blitzerde.warnings.finder.line.matcher.DistanceSegmentMatcher
import net.ixdavel.blitzerde.warnings.finder.point.PointAlertWarningFinder

/**
 * The SDK listens to the client for active-user-count and connection-state changes. appInfo is the
 * session marker: it is non-null only between init and stop.
 */
@Suppress("TooManyFunctions")
class BlitzerdeSdk(
        private val instanceId: String,
        private val appVersion: String,
        private val blitzerdeClient: BlitzerdeClient,
        private val movementTracker: MovementTracker,
        private val reportingAvailabilityTracker: ReportingAvailabilityTracker,
        private val scope: CoroutineScope,
        val warningRepository: WarningRepository,
        val partitionRepository: PartitionRepository,
        val confirmationRepository: ConfirmationRepository,
        val gpsAccuracyNotifier: GpsAccuracyNotifier,
        val alertSignalHandler: AlertSignalHandler
) : BlitzerdeClient.ActiveUserCountChangedListener, BlitzerdeClient.OnConnectionStateChangedListener {

    private companion object {
        const val TAG = "BlitzerdeSdk"
    }

    /**
     * Builds a ready-to-use SDK, replacing each null argument with a default constant or a default
     * collaborator.
     */
    object Factory {
        private const val ALERT_MIN_DISTANCE_METERS = 30.0
        private const val ALERT_MAX_DISTANCE_METERS = 1024.0
        /**
         * Given in seconds, unlike the alertMinAgeMs override, and converted with .seconds below.
         */
        private const val ALERT_MIN_AGE_SEC = 5
        private const val CONFIRMATION_EXPIRATION_DELAY_SEC = 20
        private const val ACTIVE_WARNING_CLEAR_DELAY_MS = 1100

        @Suppress("LongMethod")
        fun create(
                instanceId: String,
                appVersion: String,
                blitzerdeClient: BlitzerdeClient,
                gpsStateProvider: GpsStateProvider,
                entityStorage: EntityStorage? = null,
                gpsFixProvider: SchedulingGpsAccuracyNotifier.GpsFixProvider? = null,
                alertMinDistance: Length? = null,
                alertMaxDistance: Length? = null,
                alertMinAgeMs: Long? = null,
                confirmationExpirationDelayMs: Long? = null,
                activeWarningClearDelayMs: Long? = null,
                config: SchedulingGpsAccuracyNotifier.Config? = null
        ): BlitzerdeSdk {
            // Partitions restored from storage seed the repository; with no storage the repository
            // starts empty.
            val partitions = entityStorage?.loadPartition() ?: emptyList()
            val partitionRepository = PartitionRepository(partitions)
            // Writes every repository update back to storage so the persisted partitions follow
            // the live ones; without storage the listener does nothing.
            partitionRepository.addListener(
                    object : BaseRepository.Listener<Partition> {
                        override fun onRepositoryUpdated(data: List<Partition>) {
                            entityStorage?.storePartition(data)
                        }
                    }
            )
            // The fallback provider's lastGpsFix is a val initializer, so it reports the SDK
            // creation time forever and never advances with later fixes.
            val gpsStateProviderOrDefault =
                    gpsFixProvider
                            ?: object :
                                    SchedulingGpsAccuracyNotifier.GpsFixProvider {
                                // fixed at creation time
                                override val lastGpsFix: Long = Time.currentTimeMs
                            }
            val schedulingConfig =
                    config ?: SchedulingGpsAccuracyNotifier.DEFAULT_CONFIG
            val gpsAccuracyNotifier =
                    SchedulingGpsAccuracyNotifier(
                            gpsStateProvider,
                            gpsStateProviderOrDefault,
                            schedulingConfig
                    )
            val warnings = entityStorage?.loadWarnings() ?: emptyList()

            // The line finder is placed before the point finder in the list handed to the
            // prioritizing finder.
            val activeWarningFinder =
                    PrioritizedWarningFinder(
                            listOf(
                                    LineAlertWarningFinder(DistanceSegmentMatcher()),
                                    PointAlertWarningFinder()
                            )
                    )

            // For example, a null override gives 1100 ms, while an override of 500 gives 500 ms.
            val activeWarningHandlingDelay =
                    activeWarningClearDelayMs?.milliseconds
                            ?: ACTIVE_WARNING_CLEAR_DELAY_MS.milliseconds
            // This one object is both the warning store and the active-warning tracker, and it is
            // exposed below only through the WarningRepository interface.
            val activeWarningEntityStorage =
                    TrackingActiveWarningRepository(
                            warnings,
                            activeWarningFinder,
                            partitionRepository,
                            gpsAccuracyNotifier,
                            gpsStateProvider,
                            activeWarningHandlingDelay
                    )
            activeWarningEntityStorage.addListener(
                    object : BaseRepository.Listener<Warning> {
                        override fun onRepositoryUpdated(data: List<Warning>) {
                            entityStorage?.storeWarnings(data)
                        }
                    }
            )
            val warningRepository: WarningRepository = activeWarningEntityStorage

            // The override is in milliseconds, but the default is 20 seconds, so a null argument
            // yields 20 s, not 20 ms.
            val confirmationHandlingDelay =
                    confirmationExpirationDelayMs?.milliseconds
                            ?: CONFIRMATION_EXPIRATION_DELAY_SEC.seconds
            val confirmationRepository =
                    TrackingConfirmationRepository(
                            warningRepository,
                            blitzerdeClient,
                            confirmationHandlingDelay
                    )
            // Registers the confirmation repository for warning changes on the same repository it
            // was built with.
            warningRepository.addWarningListener(confirmationRepository)

            // The same instance goes to the availability tracker and to the SDK, so the locations
            // the SDK feeds it and the reset in stop affect the availability state.
            val minimumRequiredMovementTracker = MinimumRequiredMovementTracker()
            val reportingAvailabilityTracker =
                    NotifyingReportingAvailabilityTracker(
                            blitzerdeClient,
                            gpsAccuracyNotifier,
                            minimumRequiredMovementTracker,
                            gpsStateProvider
                    )

            // The defaults give 30 m minimum distance, 1024 m maximum distance and a 5 s minimum
            // age.
            val alertMinDistance = alertMinDistance ?: Length.fromMeters(ALERT_MIN_DISTANCE_METERS)
            val alertMaxDistance = alertMaxDistance ?: Length.fromMeters(ALERT_MAX_DISTANCE_METERS)
            val alertMinAge =
                    alertMinAgeMs?.milliseconds ?: (ALERT_MIN_AGE_SEC.seconds)
            val alertSignalHandler =
                    ActiveWarningAlertSignalHandler(alertMinDistance, alertMaxDistance, alertMinAge)
            // Each SDK gets its own MainScope, so coroutines launched without an explicit
            // dispatcher run on Dispatchers.Main.
            val scope = MainScope()

            return BlitzerdeSdk(
                    instanceId,
                    appVersion,
                    blitzerdeClient,
                    minimumRequiredMovementTracker,
                    reportingAvailabilityTracker,
                    scope,
                    warningRepository,
                    partitionRepository,
                    confirmationRepository,
                    gpsAccuracyNotifier,
                    alertSignalHandler
            )
        }
    }

    /**
     * Carries the availability state that blocked a report, so callers can tell why reportWarning
     * refused.
     */
    class ReportException(val availabilityState: ReportingAvailabilityTracker.AvailabilityState) : Exception()

    /**
     * A set, so registering the same listener twice still notifies it only once per location.
     */
    private val locationUpdateListeners = mutableSetOf<LocationUpdateListener>()

    var appInfo: BlitzerdeClient.AppInfo? = null
        private set

    private val speedTracker = WeightedSpeedTracker(0.5f)

    /**
     * Stays null until the client pushes a user count.
     */
    var activeUserCount: Long? = null
        private set

    /**
     * The setter is the single place where location fan-out happens. Assigning null only stores
     * the value. A non-null value updates the speed tracker synchronously, then notifies the
     * listeners in a coroutine on the main thread.
     */
    var location: Location? = null
        private set(value) {
            field = value
            if (value != null) {
                speedTracker.onLocationUpdated(value)
                scope.launch(Dispatchers.Main) {
                    locationUpdateListeners.forEach { it.onLocationUpdated(value) }
                }
            }
        }

    /**
     * Must implement BlitzerdeClient.LivePositionUpdatedListener, because the init block casts it
     * to that type.
     */
    val livePositionRepository: LivePositionRepository = FilteringLivePositionRepository()

    /**
     * Subscriptions are made once per SDK instance and are not removed in stop.
     */
    init {
        blitzerdeClient.addLivePositionUpdatedListener(
                livePositionRepository as BlitzerdeClient.LivePositionUpdatedListener
        )
        blitzerdeClient.addPartitionUpdatedListener(
                partitionRepository
        )
        // Client warning updates reach the repository through a buffering delegate instead of
        // directly.
        blitzerdeClient.addWarningUpdatedListener(
                BufferingWarningUpdateDelegate(warningRepository)
        )
        blitzerdeClient.addActiveUserCountChangedListener(this)
        blitzerdeClient.addOnConnectionStateChangedListener(this)

        // The cast requires the alert handler to also implement OnActiveWarningUpdatedListener.
        warningRepository.addOnActiveWarningUpdatedListener(
                alertSignalHandler as WarningRepository.OnActiveWarningUpdatedListener
        )
        // The movement tracker receives locations through the same listener set as external
        // listeners, so it is updated only after a location has been fully processed.
        addLocationUpdateListener(movementTracker as LocationUpdateListener)
    }

    /**
     * True only between init and stop, since it is derived from appInfo.
     */
    val initialized: Boolean
        get() = appInfo != null

    val speed: Speed
        get() = speedTracker.speed

    /**
     * Read from the tracker on each access, not cached.
     */
    val reportAvailabilityState: ReportingAvailabilityTracker.AvailabilityState
        get() = reportingAvailabilityTracker.availabilityState

    override fun onActiveUserCountChanged(userCount: Long) {
        this.activeUserCount = userCount
    }

    fun addReportingAvailabilityListener(availabilityStateListener: AvailabilityStateListener) {
        reportingAvailabilityTracker.addAvailabilityState(availabilityStateListener)
    }

    fun removeReportingAvailabilityListener(availabilityStateListener: AvailabilityStateListener) {
        reportingAvailabilityTracker.removeAvailabilityState(availabilityStateListener)
    }

    fun addLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        locationUpdateListeners.add(locationUpdateListener)
    }

    fun removeLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        locationUpdateListeners.remove(locationUpdateListener)
    }

    /**
     * Calling init again replaces the previous AppInfo with one that carries the new session id.
     * Availability is recomputed right away so listeners see the change.
     */
    fun init(sessionId: String) {
        val appInfo = BlitzerdeClient.AppInfo(instanceId, sessionId, appVersion)
        SdkLogger.i(TAG) { "Initializing SDK with $appInfo" }
        this.appInfo = appInfo
        reportingAvailabilityTracker.updateAvailability()
    }

    fun setLogger(logger: Logger) {
        SdkLogger.initLogger(logger)
    }

    fun setAnalytics(analytics: AnalyticsHandler) {
        SdkAnalytics.initAnalytics(analytics)
    }

    /**
     * appInfo is cleared first, so later updateLocation calls do nothing and unchecked reports
     * fail. The stored location is kept, but a later CONNECTED event cannot replay it while
     * appInfo is null.
     */
    fun stop() {
        SdkLogger.i(TAG) { "Stopping SDK" }
        appInfo = null
        (gpsAccuracyNotifier as? SchedulingGpsAccuracyNotifier)?.cancelScheduledAccuracyCheck()
        blitzerdeClient.disconnect()
        reportingAvailabilityTracker.reset()
        movementTracker.reset()
    }

    /**
     * Does not check appInfo or availability. The work runs on the SDK scope, so any exception
     * from the repository becomes callback.onError, and both callbacks run on that scope's main
     * dispatcher.
     */
    fun confirmWarning(
            warningId: String,
            confirmationStatus: BlitzerdeClient.ConfirmationStatus,
            callback: BlitzerdeClient.Callback? = null
    ) {
        SdkLogger.i(TAG) { "Confirming Warning[$warningId] with status[$confirmationStatus]" }
        scope.launch {
            try {
                val confirmationData = BlitzerdeClient.ConfirmationData(warningId, confirmationStatus)
                confirmationRepository.confirmWarning(confirmationData)
                SdkLogger.i(TAG) { "Confirmation of Warning[$warningId] successfully send" }
                callback?.onSuccess()
            } catch (exception: Exception) {
                SdkLogger.i(TAG) { "Confirmation of Warning[$warningId] failed due to $exception" }
                callback?.onError(exception)
            }
        }
    }

    /**
     * Reports a warning at the given location.
     *
     * @param location Location where the warning should be set.
     * @param type Type of the warning to report.
     */
    @Throws(ReportException::class)
    fun reportWarning(
            location: Location,
            type: Warning.Type,
            callback: BlitzerdeClient.Callback? = null
    ) {
        // The state is read once, so the log line and the exception report the same value.
        val availabilityState = reportAvailabilityState
        if (availabilityState != ReportingAvailabilityTracker.AvailabilityState.AVAILABLE) {
            SdkLogger.i(TAG) { "Reporting not possible due to $availabilityState" }
            throw ReportException(availabilityState)
        }
        reportWarningUnchecked(location, type, callback)
    }

    /**
     * Skips the availability check but still requires init. Without appInfo, the error callback
     * runs synchronously on the caller's thread, while client results are relayed to Main through
     * the scope.
     */
    fun reportWarningUnchecked(
            location: Location,
            type: Warning.Type,
            callback: BlitzerdeClient.Callback? = null
    ) {
        if (appInfo == null) {
            callback?.onError(Exception("Session id must not be null"))
            return
        }

        SdkLogger.i(TAG) { "Reporting warning[$type] at $location" }
        blitzerdeClient.reportWarning(
                BlitzerdeClient.ReportData(location, type),
                object : BlitzerdeClient.Callback {
                    override fun onSuccess() {
                        SdkLogger.i(TAG) {
                            "Report for Warning[$type] at ${location.latLng} successfully send"
                        }
                        scope.launch(Dispatchers.Main) { callback?.onSuccess() }
                    }

                    override fun onError(e: Exception) {
                        SdkLogger.i(TAG) {
                            "Report for Warning[$type] at ${location.latLng} failed due to $e"
                        }
                        scope.launch(Dispatchers.Main) { callback?.onError(e) }
                    }
                }
        )
    }

    /**
     * Steps run in order inside one try. If any step throws, for example connect, the later steps
     * are skipped, the location field keeps its previous value, and the error goes only to
     * analytics.
     */
    fun updateLocation(location: Location) {
        appInfo?.let {
            try {
                if (!blitzerdeClient.connected) {
                    blitzerdeClient.connect(it, location)
                } else {
                    // toList takes a snapshot, so the client receives the partitions as they were
                    // at publish time.
                    val currentPartitions = partitionRepository.data.toList()
                    blitzerdeClient.publish(location, currentPartitions)
                }

                (gpsAccuracyNotifier as? SchedulingGpsAccuracyNotifier)?.onLocationUpdated(
                        location
                )
                warningRepository.updateLocation(location)
                confirmationRepository.updateLocation(location)
                // Assigned last, so the stored location is always the last one that went through
                // every step.
                this.location = location
            } catch (ex: Exception) {
                SdkAnalytics.postError(Exception("Could not update location", ex))
            }
        }
    }

    /**
     * After a reconnect, the last fully processed location is sent again through updateLocation,
     * so the server gets a position without waiting for the next GPS update.
     */
    override fun onConnectionStateChanged(connectionState: BlitzerdeClient.ConnectionState) {
        if (connectionState == BlitzerdeClient.ConnectionState.CONNECTED) {
            // retry update location
            location?.let { updateLocation(it) }
        }
    }
}
