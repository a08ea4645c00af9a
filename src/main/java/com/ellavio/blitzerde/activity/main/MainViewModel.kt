/*
 * Keeps the main screen's UI state in one StateFlow of State, plus an events SharedFlow for
 * one-shot messages. The initial State comes from preferences, permissions, SDK and system checks.
 * After that, the view model registers itself with the SDK, the GPS provider, the black mode
 * handler and a connectivity broadcast receiver. Each callback recomputes only its field inside
 * _state.update. UI action methods change sideView, settings and the reporting flags, some of them
 * after a coroutine delay. onCleared removes every listener and the receiver that init registered.
 */
package com.ellavio.blitzerde.activity.main

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.main.MainViewModel.State.MainView
import com.ellavio.blitzerde.activity.main.MainViewModel.State.SideView
import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.PermissionUtils
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.registerReceiverExported
import com.ellavio.blitzerde.shared.utils.unregisterReceiverSafe
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.confirmation.ConfirmationRepository
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.reporting.AvailabilityStateListener
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.blitzerde.reporting.accuracy.GpsAccuracyNotifier
import net.ixdavel.multiplatform.core.utils.ConnectionUtils

class MainViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    private val blitzerdeSdk: BlitzerdeSdk,
    private val gpsStateProvider: GpsStateProvider,
    private val blackModeHandler: BlackModeHandler,
) : ViewModel(), GpsAccuracyNotifier.GpsAccuracyListener, GpsStateProvider.OnGpsStateChangeListener,
    BlackModeHandler.BlackModeListener, AvailabilityStateListener, ConfirmationRepository.ConfirmationListener {

    // region Private Constants

    private companion object {
        /**
         * Broadcast action the receiver listens for; each broadcast triggers a notification
         * recomputation.
         */
        const val CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE"
        /**
         * Wait between emitting ReportingInitiated and showing the Report side view.
         */
        const val REPORT_DISPLAY_DELAY_MS = 2000L
        /**
         * Delay used by onSettingsClicked and onWebViewClosedClicked before their later state
         * update.
         */
        const val CLOSE_DURATION_MS = 400L

        /**
         * Preference key that stores a MainView enum name, written by setLastMainView and parsed
         * by getLastMainView.
         */
        const val SELECTED_MAIN_VIEW_KEY = "selected-main-view"
    }

    /**
     * Reruns the whole getNotification priority chain, not only the internet check, so any
     * higher-priority notification can replace the current one.
     */
    private val connectionStateBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            _state.update {
                it.copy(notification = getNotification())
            }
        }
    }

    /**
     * Kept in step with the stored preference by setLastMainView.
     */
    private var lastMainView = MainView.MAP

    /**
     * Holds the pending report-start coroutine so onReportClicked can ignore clicks while it is
     * still active.
     */
    private var reportStartJob: Job? = null

    // endregion

    // region Public Constants

    sealed interface Message {
        /**
         * Emitted at once on a report click, REPORT_DISPLAY_DELAY_MS before the Report side view
         * appears.
         */
        data object ReportingInitiated : Message
    }

    /**
     * Immutable snapshot of the screen; every change goes through copy inside _state.update. The
     * mainView default of CLASSIC is overridden in init by the stored view.
     */
    data class State(
        val mainView: MainView = MainView.CLASSIC,
        val sideView: SideView? = null,
        val settings: String? = null,
        val confirmationRequest: ConfirmationRepository.ConfirmationRequest? = null,
        val reportingInProgress: Boolean = false,
        val reportingAvailable: Boolean = false,
        val notification: Notification? = null,
        val blockInteraction: Boolean = false,
        val blackMode: Boolean = false,
    ) {

        data class Confirmation(val warning: Warning, val expiration: Duration)

        enum class MainView {
            CLASSIC,
            MAP
        }

        sealed interface SideView {
            data object Report : SideView
            /**
             * entry is null when opened from onOpenSideViewClicked and "SETTINGS" when returning
             * from settings.
             */
            data class Menu(val entry: String? = null) : SideView
        }

        /**
         * getNotification picks at most one of these at a time, by priority.
         */
        sealed interface Notification {
            sealed interface Info : Notification {
                data object NoLocationPermission : Info
                data object NoNotificationPermission : Info
                data object LocationDisabled : Info
                data object LocationImprecise : Info
                data object AirplaneModeEnabled : Info
                data object EnableMobileData : Info
            }
        }
    }

    /**
     * With no replay and no extra buffer, emit suspends until current collectors receive the
     * value. A message emitted with no collector is lost.
     */
    private val _events = MutableSharedFlow<Message>()
    val events: SharedFlow<Message> = _events.asSharedFlow()

    /**
     * Assigned in init only after all initial values are computed.
     */
    private val _state: MutableStateFlow<State>
    val state: StateFlow<State>

    // endregion

    init {
        // This local shadows the lastMainView property, which keeps its MAP initial value until
        // setLastMainView runs.
        val lastMainView = getLastMainView()
        val notification = getNotification()
        // getBlackModeActive reads the stored main view again, so black mode starts true only when
        // the stored view is CLASSIC.
        val blackMode = getBlackModeActive()
        val reportingAvailable = getReportingAvailable()
        val confirmationRequest = blitzerdeSdk.confirmationRepository.confirmationRequest.value

        _state = MutableStateFlow(
            State(
                mainView = lastMainView,
                notification = notification,
                blackMode = blackMode,
                reportingAvailable = reportingAvailable,
                confirmationRequest = confirmationRequest
            )
        )
        state = _state.asStateFlow()

        // Listeners are registered after _state is assigned, so any callback fired from here on
        // finds the flow initialized.
        blitzerdeSdk.addReportingAvailabilityListener(this)
        blitzerdeSdk.gpsAccuracyNotifier.addGpsAccuracyListener(this)
        blitzerdeSdk.confirmationRepository.addConfirmationListener(this)
        gpsStateProvider.addOnGpsStateChangeListener(this)
        blackModeHandler.addBlackModeListener(this)

        // Paired with unregisterReceiverSafe in onCleared.
        context.registerReceiverExported(connectionStateBroadcastReceiver, CONNECTIVITY_CHANGE)

        // Runs until viewModelScope is cancelled when the view model is cleared. It writes the
        // same field as onConfirmationNeeded.
        viewModelScope.launch {
            blitzerdeSdk.confirmationRepository.confirmationRequest.collect(::updateStateByConfirmation)
        }
    }

    // region Private Functions

    private fun getReportingAvailable(): Boolean {
        // Only AVAILABLE counts; every other availability state yields false.
        return blitzerdeSdk.reportAvailabilityState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE
    }

    /**
     * The first failing check wins. For example, with both permissions granted and GPS enabled but
     * inaccurate while airplane mode is on, the result is LocationImprecise. AirplaneModeEnabled
     * shows only once accuracy returns. The result is null when every check passes.
     */
    private fun getNotification(): State.Notification? {
        return when {
            !getNotificationPermissionGranted() -> State.Notification.Info.NoNotificationPermission
            !getLocationPermissionGranted() -> State.Notification.Info.NoLocationPermission
            !gpsStateProvider.enabled -> State.Notification.Info.LocationDisabled
            !blitzerdeSdk.gpsAccuracyNotifier.gpsAccurate -> State.Notification.Info.LocationImprecise
            SystemUtils.isAirPlaneModeOn(context) -> State.Notification.Info.AirplaneModeEnabled
            getInternetConnectionDisabled() -> State.Notification.Info.EnableMobileData
            else -> null
        }
    }

    /**
     * All three conditions must hold, so black mode is always false while the stored view is MAP.
     */
    private fun getBlackModeActive(): Boolean {
        return PreferenceDelegate.getBoolean(R.string.key_settings_view_black_mode)
                && blackModeHandler.active && getLastMainView() == MainView.CLASSIC
    }

    private fun getLastMainView(): MainView {
        // Values are matched against enum names. A missing or unrecognized string, including one
        // stored under a since-renamed constant, falls back to MAP.
        return when (PreferenceDelegate.getString(SELECTED_MAIN_VIEW_KEY)) {
            MainView.CLASSIC.name -> MainView.CLASSIC
            MainView.MAP.name -> MainView.MAP
            else -> MainView.MAP // Default to MAP view if no preference is set
        }
    }

    /**
     * Stores the enum name, which is the form getLastMainView parses.
     */
    private fun setLastMainView(value: MainView) {
        lastMainView = value
        PreferenceDelegate.putString(SELECTED_MAIN_VIEW_KEY, value.name)
    }

    /**
     * Mirrors the registrations made in init.
     */
    override fun onCleared() {
        super.onCleared()
        blitzerdeSdk.removeReportingAvailabilityListener(this)
        blitzerdeSdk.gpsAccuracyNotifier.removeGpsAccuracyListener(this)
        blitzerdeSdk.confirmationRepository.removeConfirmationListener(this)
        gpsStateProvider.removeOnGpsStateChangeListener(this)
        blackModeHandler.removeBlackModeListener(this)
        context.unregisterReceiverSafe(connectionStateBroadcastReceiver)
    }

    // endregion

    // region Public Functions

    fun onReportClicked() {
        // This skips a second start while a start is pending or the Report side view is showing.
        if (state.value.sideView is SideView.Report || reportStartJob?.isActive == true) return

        // For example, a click at t=0 emits the message and shows Report at t=2000 ms. A second
        // click at t=1000 ms returns early because the job is still active. reportingAvailable is
        // forced false while reporting.
        reportStartJob = viewModelScope.launch {
            _events.emit(Message.ReportingInitiated)
            delay(REPORT_DISPLAY_DELAY_MS)
            _state.update {
                it.copy(sideView = SideView.Report, reportingInProgress = true, reportingAvailable = false)
            }
        }
    }

    /**
     * Closes only the side view. reportingInProgress stays true, so availability callbacks keep
     * reportingAvailable false.
     */
    fun onFinalReportStepReady() {
        _state.update {
            it.copy(
                sideView = null
            )
        }
    }

    /**
     * Rereads availability from the SDK, because onAvailabilityStateChanged held it false during
     * reporting.
     */
    fun onReportingDone() {
        _state.update {
            it.copy(
                sideView = null,
                reportingInProgress = false,
                reportingAvailable = getReportingAvailable()
            )
        }
    }

    /**
     * Same reset as onReportingDone; onSideViewClosed routes here when the Report view is open.
     */
    fun onReportingCanceled() {
        _state.update {
            it.copy(
                sideView = null,
                reportingInProgress = false,
                reportingAvailable = getReportingAvailable()
            )
        }
    }

    /**
     * Same reset as onReportingDone, for a drag-to-close gesture.
     */
    fun onSideViewDraggedClosed() {
        _state.update {
            it.copy(
                sideView = null,
                reportingInProgress = false,
                reportingAvailable = getReportingAvailable()
            )
        }
    }

    /**
     * Opens the menu with no entry and drops any open settings page.
     */
    fun onOpenSideViewClicked() {
        _state.update {
            it.copy(sideView = SideView.Menu(), settings = null)
        }
    }

    /**
     * Routes to the opposite of the current main view.
     */
    fun onToggleViewClicked() {
        val currentState = _state.value
        when (currentState.mainView) {
            MainView.CLASSIC -> onOpenMapViewClicked()
            MainView.MAP -> onOpenClassicViewClicked()
        }
    }

    /**
     * update can rerun its lambda when another writer changes the state concurrently.
     * setLastMainView then writes the same value again. Leaving the classic view always turns
     * black mode off.
     */
    fun onOpenMapViewClicked() {
        _state.update {
            setLastMainView(MainView.MAP)
            it.copy(mainView = MainView.MAP, blackMode = false, sideView = null)
        }
    }

    /**
     * blackMode is recomputed rather than set to true, since the preference or the handler may
     * still disallow it.
     */
    fun onOpenClassicViewClicked() {
        _state.update {
            setLastMainView(MainView.CLASSIC)
            it.copy(mainView = MainView.CLASSIC, blackMode = getBlackModeActive(), sideView = null)
        }
    }

    fun onOpenMiniAppClicked() {
        _state.update {
            it.copy(sideView = null)
        }
    }

    /**
     * Each call launches its own coroutine, so two quick calls each set settings after their own
     * delay.
     */
    fun onSettingsClicked(settings: String) {
        viewModelScope.launch {
            // The side view closes first and settings are set only after CLOSE_DURATION_MS (400
            // ms). The second update sets settings on the value current at that moment.
            _state.update { it.copy(sideView = null, reportingInProgress = false) }
            delay(CLOSE_DURATION_MS)
            _state.update { it.copy(settings = settings) }
        }
    }

    /**
     * Returns to the menu at its "SETTINGS" entry.
     */
    fun onSettingsBackClicked() {
        _state.update {
            it.copy(sideView = SideView.Menu("SETTINGS"), settings = null)
        }
    }

    /**
     * Clears reportingInProgress without recomputing reportingAvailable, unlike
     * onReportingCanceled.
     */
    fun onSideViewClosedClicked() {
        _state.update {
            it.copy(sideView = null, reportingInProgress = false)
        }
    }

    fun onBackPressed() {
        _state.update {
            it.copy(sideView = null)
        }
    }

    fun onSettingsCloseClicked() {
        _state.update {
            it.copy(sideView = null, settings = null)
        }
    }

    private fun getNotificationPermissionGranted(): Boolean {
        // Before Android 13 (TIRAMISU) there is no runtime POST_NOTIFICATIONS permission, so it
        // counts as granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.hasPermission(context, Manifest.permission.POST_NOTIFICATIONS)
        } else {
            true
        }
    }

    private fun getLocationPermissionGranted(): Boolean {
        // Only fine location is checked; coarse-only access yields NoLocationPermission.
        return PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun getInternetConnectionDisabled(): Boolean {
        return !ConnectionUtils.isConnected(context)
    }

    /**
     * Same recomputation the connectivity receiver performs.
     */
    fun onConnectionStateChanged() {
        _state.update {
            it.copy(notification = getNotification())
        }
    }

    /**
     * Regaining accuracy can surface a lower-priority notification, such as airplane mode, or
     * clear it to null.
     */
    override fun onGpsAccurate() {
        _state.update {
            it.copy(notification = getNotification())
        }
    }

    override fun onGpsInaccurate() {
        _state.update {
            it.copy(notification = getNotification())
        }
    }

    /**
     * Recomputes the full chain, which reads gpsStateProvider.enabled itself.
     */
    override fun onStateChanged(enabled: Boolean) {
        _state.update {
            it.copy(notification = getNotification())
        }
    }

    /**
     * Recomputed rather than set to true, because the map view and the preference still gate it.
     */
    override fun onBlackModeActivated() {
        _state.update {
            it.copy(blackMode = getBlackModeActive())
        }
    }

    override fun onBlackModeDeactivated() {
        _state.update {
            it.copy(blackMode = false)
        }
    }

    /**
     * While reporting is in progress, the result stays false even for AVAILABLE. The ending
     * handlers later reread the SDK state.
     */
    override fun onAvailabilityStateChanged(availabilityState: ReportingAvailabilityTracker.AvailabilityState) {
        _state.update {
            it.copy(reportingAvailable = !it.reportingInProgress && availabilityState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE)
        }
    }

    /**
     * Waits CLOSE_DURATION_MS, then closes both the side view and the settings page.
     */
    fun onWebViewClosedClicked() {
        viewModelScope.launch {
            delay(CLOSE_DURATION_MS)
            _state.update {
                it.copy(sideView = null, settings = null)
            }
        }
    }

    /**
     * Dispatches by side view type; with no side view open, nothing changes.
     */
    fun onSideViewClosed() {
        val sideView = _state.value.sideView
        if (sideView is SideView.Report) {
            onReportingCanceled()
        } else if (sideView is SideView.Menu) {
            onSideViewClosedClicked()
        }
    }

    /**
     * Same write as the flow collector in init.
     */
    override fun onConfirmationNeeded(confirmationRequest: ConfirmationRepository.ConfirmationRequest) {
        updateStateByConfirmation(confirmationRequest)
    }

    /**
     * The request is cleared locally right after the SDK call. A later emission from the
     * repository flow can set it again.
     */
    fun onWarningConfirmed(id: String, seen: BlitzerdeClient.ConfirmationStatus) {
        blitzerdeSdk.confirmWarning(id, seen)
        _state.update {
            it.copy(confirmationRequest = null)
        }
    }

    /**
     * Shared by the init collector and onConfirmationNeeded; a null argument clears the request.
     */
    fun updateStateByConfirmation(
        confirmationRequest: ConfirmationRepository.ConfirmationRequest?
    ) {
        _state.update {
            it.copy(confirmationRequest = confirmationRequest)
        }
    }

    // endregion
}
