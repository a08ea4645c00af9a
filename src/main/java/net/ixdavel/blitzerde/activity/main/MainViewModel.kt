/*
 * Holds the main screen's UI as one StateFlow of MainUiState, plus a separate SharedFlow of
 * one-off Message events. The initial state is built from preferences, permissions and SDK state.
 * The view model then registers itself as a listener for GPS accuracy, GPS on/off, black mode and
 * reporting availability, and each callback recomputes one field of the state. Action methods copy
 * the current state with a changed main view, side view, settings or loading fields, some only
 * after a coroutine delay. The listeners added in init are removed again in onCleared.
 */
package net.ixdavel.blitzerde.activity.main

import android.Manifest.permission
import android.content.Context
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.main.MainUiState.MainView
import net.ixdavel.blitzerde.activity.main.MainUiState.Notification
import net.ixdavel.blitzerde.activity.main.MainUiState.SideView
import net.ixdavel.blitzerde.blackmode.BlackModeHandler
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.reporting.AvailabilityStateListener
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.blitzerde.reporting.accuracy.GpsAccuracyNotifier
import net.ixdavel.blitzerde.utils.PermissionUtils
import net.ixdavel.blitzerde.utils.SystemUtils
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.utils.ConnectionUtils

class MainViewModel @Inject constructor(
        private val contextProvider: ContextProvider,
        private val blitzerdeSdk: BlitzerdeSdk,
        private val gpsStateProvider: GpsStateProvider,
        private val blackModeHandler: BlackModeHandler
) : ViewModel(), GpsAccuracyNotifier.GpsAccuracyListener, GpsStateProvider.OnGpsStateChangeListener,
        BlackModeHandler.BlackModeListener, AvailabilityStateListener {

    // Always read from the preferences; setting it also persists the value there
    private var lastMainView: MainView = MainView.MAP
        get() = when (PreferenceDelegate.getString(SELECTED_MAIN_VIEW_KEY)) {
            // A missing or unrecognised stored name falls through to MAP.
            MainView.CLASSIC.name -> MainView.CLASSIC
            MainView.MAP.name -> MainView.MAP
            else -> MainView.MAP
        }
        set(value) {
            // The getter ignores this field, so later reads see only the preference written next.
            field = value
            PreferenceDelegate.putString(SELECTED_MAIN_VIEW_KEY, value.name)
        }

    /**
     * Holds the pending report-start coroutine; onReportClicked checks it so a second click during
     * the delay does not launch another.
     */
    private var reportStartJob: Job? = null

    /**
     * The flow has no replay or buffer, so emit suspends until the current collectors take a
     * message, and a message emitted with no collector is dropped.
     */
    private val _messageState = MutableSharedFlow<Message>()
    val messageState = _messageState.asSharedFlow()

    private val _uiState: MutableStateFlow<MainUiState>
    val uiState: StateFlow<MainUiState>

    /**
     * Initializers run in declaration order, so the getters are read into locals before _uiState
     * is assigned; they have no backing fields, so they work even though they are declared below.
     */
    init {
        val lastMainView = lastMainView
        val notification = notification
        val blackModeActive = blackModeActive
        val reportingAvailable = reportingAvailable
        _uiState = MutableStateFlow(
                MainUiState(
                        mainView = lastMainView,
                        reportingAvailable = reportingAvailable,
                        notification = notification,
                        blackModeActive = blackModeActive
                )
        )
        uiState = _uiState.asStateFlow()
        // Listeners are registered only after _uiState is assigned, since every callback updates
        // it.
        blitzerdeSdk.gpsAccuracyNotifier.addGpsAccuracyListener(this)
        blitzerdeSdk.addReportingAvailabilityListener(this)
        gpsStateProvider.addOnGpsStateChangeListener(this)
        blackModeHandler.addBlackModeListener(this)
    }

    private val context: Context
        get() = contextProvider.context

    private val reportingAvailable: Boolean
        get() = blitzerdeSdk.reportAvailabilityState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE

    /**
     * The checks run in order and the first failing one decides. For example, with both
     * permissions granted, GPS off and airplane mode on, the result is LocationDisabled. Null
     * means nothing to show.
     */
    private val notification: Notification?
        get() = when {
            !notificationPermissionGranted ->
                Notification.Info.NoNotificationPermission
            !locationPermissionGranted ->
                Notification.Info.NoLocationPermission
            !gpsStateProvider.enabled ->
                Notification.Info.LocationDisabled
            !blitzerdeSdk.gpsAccuracyNotifier.gpsAccurate ->
                Notification.Info.LocationImprecise
            SystemUtils.isAirPlaneModeOn(context) ->
                Notification.Info.AirplaneModeEnabled
            internetConnectionDisabled ->
                Notification.Info.EnableMobileData
            else -> null
        }

    /**
     * True only when the setting is on, the handler is active and the stored main view is CLASSIC;
     * in MAP view it is false.
     */
    private val blackModeActive: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_view_black_mode) &&
                blackModeHandler.active && lastMainView == MainView.CLASSIC

    /**
     * Mirrors the four registrations made in init.
     */
    override fun onCleared() {
        super.onCleared()
        blitzerdeSdk.gpsAccuracyNotifier.removeGpsAccuracyListener(this)
        blitzerdeSdk.removeReportingAvailabilityListener(this)
        gpsStateProvider.removeOnGpsStateChangeListener(this)
        blackModeHandler.removeBlackModeListener(this)
    }

    /////////////
    // Actions //
    /////////////

    fun onReportClicked() {
        // A click is ignored while a report is starting or already open, or while there is no
        // location fix.
        if (uiState.value.sideView is SideView.Report || reportStartJob?.isActive == true) return
        // The location is captured at click time and used for the report after the delay, even if
        // the fix changes meanwhile.
        val location = blitzerdeSdk.location
        if (location == null) return
        reportStartJob = viewModelScope.launch {
            // The message goes out before the REPORT_DISPLAY_DELAY_MS wait, so the UI can react
            // before the report panel opens.
            _messageState.emit(Message.ReportingInitiated)
            delay(REPORT_DISPLAY_DELAY_MS)
            // Reporting is marked unavailable while loading, and onAvailabilityStateChanged keeps
            // it false for as long as isLoading is true.
            _uiState.update {
                it.copy(
                        sideView = SideView.Report(location),
                        isLoading = true,
                        reportingAvailable = false
                )
            }
        }
    }

    /**
     * Only hides the side view; isLoading stays true and reportingAvailable stays false until
     * onReportingDone or onReportingCanceled resets them.
     */
    fun onFinalReportStepReady() {
        _uiState.update { it.copy(sideView = null) }
    }

    /**
     * Recomputes reportingAvailable from the SDK rather than restoring the value from before the
     * report.
     */
    fun onReportingDone() {
        _uiState.update {
            it.copy(
                    sideView = null,
                    isLoading = false,
                    reportingAvailable = reportingAvailable
            )
        }
    }

    /**
     * Resets the same fields as onReportingDone; onSideViewClosed also calls it when a Report side
     * view is open.
     */
    fun onReportingCanceled() {
        _uiState.update {
            it.copy(
                    sideView = null,
                    isLoading = false,
                    reportingAvailable = reportingAvailable
            )
        }
    }

    fun onSideViewDraggedClosed() {
        _uiState.update {
            it.copy(
                    sideView = null,
                    isLoading = false,
                    reportingAvailable = reportingAvailable
            )
        }
    }

    /**
     * Opens the menu with its default argument and drops any open settings page.
     */
    fun onOpenSideViewClicked() {
        _uiState.update {
            it.copy(
                    sideView = SideView.Menu(),
                    settings = null
            )
        }
    }

    /**
     * Any main view other than CLASSIC or MAP leaves the state unchanged.
     */
    fun onToggleViewClicked() = when (uiState.value.mainView) {
        MainView.CLASSIC -> onOpenMapViewClicked()
        MainView.MAP -> onOpenClassicViewClicked()
        else -> {}
    }

    /**
     * Black mode is forced off, matching the blackModeActive getter, which allows it only in
     * CLASSIC view.
     */
    fun onOpenMapViewClicked() {
        _uiState.update {
            val view = MainView.MAP
            lastMainView = view
            it.copy(
                    mainView = view,
                    sideView = null,
                    blackModeActive = false
            )
        }
    }

    fun onOpenClassicViewClicked() {
        _uiState.update {
            val view = MainView.CLASSIC
            // Stored before the copy below, so the blackModeActive getter already sees CLASSIC;
            // when switching from MAP, setting it afterwards would compute false.
            lastMainView = view
            it.copy(
                    mainView = view,
                    sideView = null,
                    blackModeActive = blackModeActive
            )
        }
    }

    fun onOpenMiniAppClicked() {
        _uiState.update {
            it.copy(
                    sideView = null
            )
        }
    }

    fun onSettingsClicked(settings: String) {
        viewModelScope.launch {
            // The snapshot is taken from uiState.value outside an update block and emitted as a
            // whole state.
            val state = uiState.value.copy(
                    sideView = null,
                    isLoading = false
            )
            _uiState.emit(state)
            // The side view closes first, and settings open only after CLOSE_DURATION_MS, set on
            // the value current at that moment.
            delay(CLOSE_DURATION_MS)
            // Example: a click closes the side view at once, and the settings value appears 400 ms
            // later.
            _uiState.update { it.copy(settings = settings) }
        }
    }

    fun onSettingsBackClicked() {
        _uiState.update {
            // Unlike onOpenSideViewClicked, this creates the menu with the argument "SETTINGS"
            // instead of its default.
            it.copy(
                    sideView = SideView.Menu("SETTINGS"),
                    settings = null
            )
        }
    }

    fun onSettingsCloseClicked() {
        _uiState.update {
            it.copy(
                    sideView = null,
                    settings = null
            )
        }
    }

    /**
     * Unlike the report close paths, this leaves reportingAvailable as it is.
     */
    fun onSideViewClosedClicked() {
        _uiState.update {
            it.copy(
                    sideView = null,
                    isLoading = false
            )
        }
    }

    fun onWebViewClosedClicked() {
        viewModelScope.launch {
            // Waits CLOSE_DURATION_MS before clearing both the side view and settings.
            delay(CLOSE_DURATION_MS)
            _uiState.update {
                it.copy(
                        sideView = null,
                        settings = null
                )
            }
        }
    }

    fun onBackPressed() {
        // Clears only the side view; isLoading, settings and reportingAvailable are kept.
        _uiState.update {
            it.copy(
                    sideView = null
            )
        }
    }

    /**
     * Below API 33, notifications need no runtime permission, so the check counts as granted
     * there.
     */
    private val notificationPermissionGranted: Boolean
        get() = (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) ||
                PermissionUtils.hasPermission(context, permission.POST_NOTIFICATIONS)

    private val locationPermissionGranted: Boolean
        get() = PermissionUtils.hasPermission(context, permission.ACCESS_FINE_LOCATION)

    private val internetConnectionDisabled: Boolean
        get() = !ConnectionUtils.isConnected(context)

    /**
     * Recomputes the whole notification, since a condition earlier in the priority order may now
     * decide the result.
     */
    fun onConnectionStateChanged() {
        _uiState.update {
            it.copy(
                    notification = notification
            )
        }
    }

    ////////////////////////////////////////////////
    // GpsAccuracyNotifier.GpsAccuracyListener /////
    ////////////////////////////////////////////////

    override fun onGpsAccurate() {
        // Like the other listener callbacks, this recomputes the notification from current
        // conditions rather than from the event itself.
        _uiState.update {
            it.copy(
                    notification = notification
            )
        }
    }

    override fun onGpsInaccurate() {
        _uiState.update {
            it.copy(
                    notification = notification
            )
        }
    }

    ///////////////////////////////////////////
    // GpsStateProvider.OnGpsStateChangeListener
    ///////////////////////////////////////////
    override fun onStateChanged(enabled: Boolean) {
        // The enabled argument is not read; the notification getter queries
        // gpsStateProvider.enabled itself.
        _uiState.update {
            it.copy(
                    notification = notification
            )
        }
    }

    ///////////////////////////////////////////
    // BlackModeHandler.BlackModeListener
    ///////////////////////////////////////////
    override fun onBlackModeActivated() {
        // Recomputed through the getter, so activation in MAP view or with the setting off still
        // yields false.
        _uiState.update {
            it.copy(
                    blackModeActive = blackModeActive
            )
        }
    }

    override fun onBlackModeDeactivated() {
        _uiState.update {
            it.copy(
                    blackModeActive = false
            )
        }
    }

    override fun onAvailabilityStateChanged(availabilityState: ReportingAvailabilityTracker.AvailabilityState) {
        _uiState.update {
            // Example: AVAILABLE arriving while a report is loading gives false; the value is
            // recomputed when the report finishes or is cancelled.
            it.copy(reportingAvailable = !it.isLoading && availabilityState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE)
        }
    }

    /**
     * Routes a close to the report cancel path or the plain menu close, depending on the side
     * view; any other state is ignored.
     */
    fun onSideViewClosed() = uiState.value.sideView.let {
        when (it) {
            is SideView.Report -> onReportingCanceled()
            is SideView.Menu -> onSideViewClosedClicked()
            else -> {}
        }
    }

    private companion object {
        const val SELECTED_MAIN_VIEW_KEY = "selected-main-view"

        /**
         * Wait in milliseconds, shared by onSettingsClicked and onWebViewClosedClicked.
         */
        const val CLOSE_DURATION_MS = 400L

        /**
         * Wait in milliseconds between the ReportingInitiated message and showing the report
         * panel.
         */
        const val REPORT_DISPLAY_DELAY_MS = 2000L
    }
}
