/*
 * Holds the main activity's screen state in one StateFlow of State and sends one-off UI messages
 * through a SharedFlow of Message. The state is filled from SDK listeners, system broadcasts,
 * flows for view selection, theme and infotainment, and a one-second polling loop. UI callbacks
 * then change it with copy-based updates. Listeners and receivers are registered in init and
 * removed in onCleared, so every registration added there needs a matching removal. Reporting,
 * settings opening and web view closing run as viewModelScope coroutines with fixed delays, and
 * warning confirmations go to the SDK before the request is cleared from state.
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
import com.ellavio.blitzerde.audio.config.usecases.IsAppVolumeAvailableUseCase
import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler
import com.ellavio.blitzerde.screens.content.map.MainViewSelection
import com.ellavio.blitzerde.shared.map.style.StyleUrlProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.utils.loop
import com.ellavio.blitzerde.shared.utils.PermissionUtils
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.registerReceiverExported
import com.ellavio.blitzerde.shared.utils.unregisterReceiverSafe
import dagger.hilt.android.qualifiers.ApplicationContext
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.model.QuickPoll
import de.valsavik.infotainment.core.model.SurveyNotificationResult
import de.valsavik.infotainment.core.model.getLabel
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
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
import net.ixdavel.blitzerde.communication.BlitzerdeClient.ConfirmationStatus
import net.ixdavel.blitzerde.confirmation.ConfirmationRepository
import net.ixdavel.blitzerde.reporting.AvailabilityStateListener
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker.AvailabilityState
import net.ixdavel.blitzerde.reporting.accuracy.GpsAccuracyNotifier
import net.ixdavel.multiplatform.core.utils.ConnectionUtils

/**
 * Implements five listener interfaces so the SDK, GPS provider and black mode handler can push
 * changes; each callback recomputes or sets only the fields it affects.
 */
class MainActivityViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val blitzerdeSdk: BlitzerdeSdk,
    private val gpsStateProvider: GpsStateProvider,
    private val blackModeHandler: BlackModeHandler,
    private val infotainmentComponent: InfotainmentComponent,
    private val isAppVolumeAvailableUseCase: IsAppVolumeAvailableUseCase,
    private val styleUrlProvider: StyleUrlProvider,
    private val mainViewSelectionHandler: MainViewSelectionHandler,
) : ViewModel(),
    GpsAccuracyNotifier.GpsAccuracyListener,
    GpsStateProvider.OnGpsStateChangeListener,
    BlackModeHandler.BlackModeListener,
    AvailabilityStateListener,
    ConfirmationRepository.ConfirmationListener {

    /**
     * Immutable snapshot the UI renders; every change goes through _state.update with copy, so
     * fields not named in a copy keep their value. settings is non-null while a settings screen is
     * open, and it is separate from sideView so back handling can close them one at a time.
     */
    data class State(
        val mainView: MainViewSelection,
        val lightTheme: Boolean,
        val sideView: SideView? = null,
        val quickSetting: QuickSetting? = null,
        val radioVisible: Boolean = false,
        val settings: String? = null,
        val screenLockActive: Boolean = false,
        val confirmationRequest: ConfirmationRepository.ConfirmationRequest? = null,
        val reportingInProgress: Boolean = false,
        val reportingAvailable: Boolean = false,
        val notification: Notification? = null,
        val blockInteraction: Boolean = false,
        val blackMode: Boolean = false,
        val quickPoll: QuickPoll? = null
    ) {
        /**
         * A null quickSetting in State means no quick settings panel is shown; UNDEFINED is what
         * onQuickSettingsClicked stores when called without an argument.
         */
        enum class QuickSetting {
            UNDEFINED,
            AUDIO,
            VIEW
        }

        /**
         * At most one notification is held at a time; getNotification picks it by a fixed
         * priority.
         */
        sealed interface Notification {
            sealed interface Info : Notification {
                data object NoNotificationPermission : Info

                data object NoLocationPermission : Info

                data object LocationDisabled : Info

                data object LocationImprecise : Info

                data object AirplaneModeEnabled : Info

                data object EnableMobileData : Info
            }
        }

        sealed interface SideView {
            data class Menu(val entry: String? = null) : SideView
        }
    }

    /**
     * One-shot events for the UI. They are emitted on a SharedFlow with no replay, so a message
     * emitted while nothing collects is dropped.
     */
    sealed interface Message {
        data object ReportingInitiated : Message

        data class ReportingNotAvailable(val availabilityState: AvailabilityState) : Message

        data object WarningConfirmationAcknowledged : Message

        data object AppVolumeEnabled : Message
    }

    private companion object {
        const val CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE"
        const val REPORT_DISPLAY_DELAY_MS = 2000L
        const val CLOSE_DURATION_MS = 400L
    }

    /**
     * True only for AVAILABLE; any other availability state counts as not available.
     */
    private fun getReportingAvailable(): Boolean = blitzerdeSdk.reportAvailabilityState == AvailabilityState.AVAILABLE

    /**
     * The first failing check wins. Example: with both permissions granted and GPS enabled but
     * inaccurate while airplane mode is on, the result is LocationImprecise, and
     * AirplaneModeEnabled appears only once accuracy recovers. Null means nothing to show.
     */
    private fun getNotification(): State.Notification? = when {
        !getNotificationPermissionGranted() -> State.Notification.Info.NoNotificationPermission
        !getLocationPermissionGranted() -> State.Notification.Info.NoLocationPermission
        !gpsStateProvider.enabled -> State.Notification.Info.LocationDisabled
        !blitzerdeSdk.gpsAccuracyNotifier.gpsAccurate -> State.Notification.Info.LocationImprecise
        SystemUtils.isAirPlaneModeOn(context) -> State.Notification.Info.AirplaneModeEnabled
        getInternetConnectionDisabled() -> State.Notification.Info.EnableMobileData
        else -> null
    }

    /**
     * All three conditions must hold. Switching to MAP therefore turns black mode off in state
     * even while the handler stays active.
     */
    private fun getBlackModeActive(): Boolean = PreferenceDelegate.getBoolean(R.string.key_settings_view_black_mode) &&
        blackModeHandler.active &&
        mainViewSelectionHandler.state.value == MainViewSelection.CLASSIC

    private val _events: MutableSharedFlow<Message> = MutableSharedFlow()
    val events: SharedFlow<Message> = _events.asSharedFlow()

    /**
     * Seeded from the current value of every source, so the first state collected is already
     * complete before any listener or flow delivers.
     */
    private val _state = MutableStateFlow(
        value = State(
            mainView = mainViewSelectionHandler.state.value,
            lightTheme = styleUrlProvider.isLightThemeActive,
            notification = getNotification(),
            blackMode = getBlackModeActive(),
            reportingAvailable = getReportingAvailable(),
            confirmationRequest = blitzerdeSdk.confirmationRepository.confirmationRequest.value,
            quickPoll = infotainmentComponent.state.value.quickPoll
        )
    )
    val state: StateFlow<State> = _state.asStateFlow()

    /**
     * Any connectivity broadcast only triggers a recomputation of the notification; the intent's
     * content is not read.
     */
    private val connectionStateBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onConnectionStateChanged()
        }
    }

    /**
     * Registered for both screen on and screen off below; either one re-reads the lock state.
     */
    private val screenStateBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateScreenLockState()
        }
    }

    /**
     * Tracks the delayed reporting start so repeated clicks within the delay are ignored.
     */
    private var reportingJob: Job? = null

    /**
     * onCleared removes the same five listeners and both receivers registered here.
     */
    init {
        blitzerdeSdk.addReportingAvailabilityListener(this)
        blitzerdeSdk.gpsAccuracyNotifier.addGpsAccuracyListener(this)
        blitzerdeSdk.confirmationRepository.addConfirmationListener(this)
        gpsStateProvider.addOnGpsStateChangeListener(this)
        blackModeHandler.addBlackModeListener(this)

        context.registerReceiverExported(
            connectionStateBroadcastReceiver,
            CONNECTIVITY_CHANGE
        )

        // Collects the repository's request flow in addition to the onConfirmationNeeded callback,
        // so a request delivered either way lands in state.
        viewModelScope.launchAndCollect(blitzerdeSdk.confirmationRepository.confirmationRequest) { confirmationRequest ->
            updateStateByConfirmation(confirmationRequest)
        }

        viewModelScope.launch {
            // Re-evaluate notification, screen lock and theme once per second
            loop(1.toDuration(DurationUnit.SECONDS)) {
                // Polling catches changes that have no callback here, such as a permission granted
                // outside the app.
                _state.update {
                    it.copy(
                        notification = getNotification(),
                        screenLockActive = SystemUtils.isDeviceLocked(context),
                        lightTheme = styleUrlProvider.isLightThemeActive
                    )
                }
            }
        }

        context.registerReceiverExported(screenStateBroadcastReceiver, Intent.ACTION_SCREEN_OFF)

        context.registerReceiverExported(screenStateBroadcastReceiver, Intent.ACTION_SCREEN_ON)

        // Only quickPoll is taken from the infotainment state; its other fields are ignored.
        viewModelScope.launchAndCollect(infotainmentComponent.state) { state ->
            _state.update { it.copy(quickPoll = state.quickPoll) }
        }
        // The emitted URL itself is not used; each emission just re-reads isLightThemeActive.
        viewModelScope.launchAndCollect(styleUrlProvider.styleUrl) {
            _state.update {
                it.copy(
                    lightTheme = styleUrlProvider.isLightThemeActive
                )
            }
        }
        // blackMode is recomputed together with mainView because getBlackModeActive depends on the
        // selected view.
        viewModelScope.launchAndCollect(mainViewSelectionHandler.state) { state ->
            _state.update {
                it.copy(
                    mainView = state,
                    blackMode = getBlackModeActive()
                )
            }
        }
    }

    private fun updateScreenLockState() {
        _state.update {
            it.copy(screenLockActive = SystemUtils.isDeviceLocked(context))
        }
    }

    override fun onCleared() {
        super.onCleared()
        blitzerdeSdk.removeReportingAvailabilityListener(this)
        blitzerdeSdk.gpsAccuracyNotifier.removeGpsAccuracyListener(this)
        blitzerdeSdk.confirmationRepository.removeConfirmationListener(this)
        gpsStateProvider.removeOnGpsStateChangeListener(this)
        blackModeHandler.removeBlackModeListener(this)

        context.unregisterReceiverSafe(connectionStateBroadcastReceiver)
        context.unregisterReceiverSafe(screenStateBroadcastReceiver)
    }

    /**
     * Example: with state AVAILABLE, a click emits ReportingInitiated at once and sets
     * reportingInProgress after 2000 ms. A second click within those 2000 ms returns early because
     * the job is still active. Once the flag is set the job has finished, so this guard no longer
     * applies.
     */
    fun onReportClicked() {
        // Already in progress
        if (reportingJob?.isActive == true) {
            return
        }

        // Lordetor.de Sdk not in adequate state
        val availabilityState = blitzerdeSdk.reportAvailabilityState
        // The failing state travels in the message so the UI can show the reason; reportingJob is
        // left untouched.
        if (availabilityState != AvailabilityState.AVAILABLE) {
            viewModelScope.launch {
                _events.emit(Message.ReportingNotAvailable(availabilityState))
            }
            return
        }

        reportingJob = viewModelScope.launch {
            _events.emit(Message.ReportingInitiated)

            delay(REPORT_DISPLAY_DELAY_MS)
            _state.update {
                it.copy(reportingInProgress = true)
            }
        }
    }

    /**
     * Re-reads availability from the SDK because it may have changed while reporting was shown.
     */
    fun onReportingDone() {
        _state.update {
            it.copy(
                reportingInProgress = false,
                reportingAvailable = getReportingAvailable()
            )
        }
    }

    fun onReportingCanceled() {
        // If reporting is already completed, no reason to do anything
        if (_state.value.reportingInProgress) {
            _state.update {
                it.copy(
                    reportingInProgress = false,
                    reportingAvailable = getReportingAvailable()
                )
            }
        }
    }

    fun onSideViewDraggedClosed() {
        _state.update {
            it.copy(sideView = null)
        }
    }

    /**
     * Toggles the menu: an open side view closes, and a closed one opens as a Menu with no entry.
     * Any open settings screen is cleared in both cases.
     */
    fun onDrawerClicked() {
        _state.update {
            it.copy(
                sideView = if (it.sideView != null) null else State.SideView.Menu(),
                settings = null
            )
        }
    }

    /**
     * Decides from the state's mainView, which mirrors the handler through the collector in init,
     * so the new selection reaches state through that flow.
     */
    fun onToggleViewClicked() {
        when (_state.value.mainView) {
            MainViewSelection.CLASSIC -> onOpenMapViewClicked()
            MainViewSelection.MAP -> onOpenClassicViewClicked()
        }
    }

    fun onOpenMapViewClicked() {
        mainViewSelectionHandler.changeMainViewSelection(MainViewSelection.MAP)
    }

    fun onOpenClassicViewClicked() {
        mainViewSelectionHandler.changeMainViewSelection(MainViewSelection.CLASSIC)
    }

    fun onOpenMiniAppClicked() {
        _state.update {
            it.copy(sideView = null)
        }
    }

    /**
     * Two steps: close the menu and reporting first, wait for the close animation, then open
     * settings. The second step applies settings to the current value, so any update made during
     * the 400 ms delay is kept.
     */
    fun onSettingsClicked(settings: String) {
        // reportingInProgress is reset here without re-reading availability, unlike
        // onReportingDone.
        viewModelScope.launch {
            _state.update {
                it.copy(reportingInProgress = false, sideView = null)
            }

            delay(CLOSE_DURATION_MS)

            _state.update {
                it.copy(settings = settings)
            }
        }
    }

    /**
     * Returns from settings to the menu with entry "SETTINGS" instead of closing the side view.
     */
    fun onSettingsBackClicked() {
        _state.update {
            it.copy(
                sideView = State.SideView.Menu(entry = "SETTINGS"),
                settings = null
            )
        }
    }

    fun onSideViewClosedClicked() {
        _state.update { it.copy(sideView = null) }
    }

    /**
     * Settings are closed before the side view. Example: with both open, the first press clears
     * settings, the second clears sideView, and the third returns false so the caller handles back
     * itself.
     */
    fun onBackPressed(): Boolean {
        val state = _state.value

        return when {
            state.settings != null -> {
                _state.update { it.copy(settings = null) }

                true
            }

            state.sideView != null -> {
                _state.update { it.copy(sideView = null) }

                true
            }

            else -> false
        }
    }

    fun onSettingsCloseClicked() {
        _state.update {
            it.copy(
                sideView = null,
                settings = null
            )
        }
    }

    /**
     * Below API 33 (TIRAMISU) notifications need no runtime permission, so the check counts as
     * granted there.
     */
    private fun getNotificationPermissionGranted() =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            PermissionUtils.hasPermission(context, Manifest.permission.POST_NOTIFICATIONS)

    private fun getLocationPermissionGranted() =
        PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)

    private fun getInternetConnectionDisabled() = !ConnectionUtils.isConnected(context)

    /**
     * Public so the connectivity receiver can call it; only the notification is recomputed.
     */
    fun onConnectionStateChanged() {
        _state.update { it.copy(notification = getNotification()) }
    }

    override fun onGpsAccurate() {
        _state.update { it.copy(notification = getNotification()) }
    }

    override fun onGpsInaccurate() {
        _state.update { it.copy(notification = getNotification()) }
    }

    /**
     * The enabled argument is not used; getNotification queries the provider again.
     */
    override fun onStateChanged(enabled: Boolean) {
        _state.update { it.copy(notification = getNotification()) }
    }

    /**
     * Activation re-checks the preference and the view, so it can still leave blackMode false.
     */
    override fun onBlackModeActivated() {
        _state.update {
            it.copy(blackMode = getBlackModeActive())
        }
    }

    /**
     * Deactivation sets false directly because the handler is no longer active, which alone makes
     * getBlackModeActive false.
     */
    override fun onBlackModeDeactivated() {
        _state.update {
            it.copy(blackMode = false)
        }
    }

    /**
     * Uses the passed state rather than re-reading the SDK.
     */
    override fun onAvailabilityStateChanged(availabilityState: AvailabilityState) {
        _state.update {
            it.copy(reportingAvailable = availabilityState == AvailabilityState.AVAILABLE)
        }
    }

    fun onQuickPollAnswerSelected(quickPollId: String, optionId: String) {
        infotainmentComponent.reportQuickPollResult(
            quickPollId,
            optionId
        )
    }

    /**
     * Does nothing without a current poll; otherwise it reports the DISMISSED label as the answer
     * for that poll's id. The poll stays in state until the infotainment flow emits a new value.
     */
    fun onQuickPollDismissed() {
        val quickPoll = _state.value.quickPoll ?: return

        infotainmentComponent.reportQuickPollResult(
            quickPoll.id,
            SurveyNotificationResult.DISMISSED.getLabel()
        )
    }

    /**
     * Unlike onSettingsClicked, nothing changes until the 400 ms delay ends, and then sideView and
     * settings are both cleared.
     */
    fun onWebViewClosedClicked() {
        viewModelScope.launch {
            delay(CLOSE_DURATION_MS)
            _state.update { it.copy(sideView = null, settings = null) }
        }
    }

    /**
     * Replaces any quick setting already shown; no check is made against the current value.
     */
    fun onQuickSettingsClicked(quickSetting: State.QuickSetting = State.QuickSetting.UNDEFINED) {
        _state.update { it.copy(quickSetting = quickSetting) }
    }

    fun onQuickSettingsDismissed() {
        _state.update { it.copy(quickSetting = null) }
    }

    /**
     * Persists that the radio button was clicked once, and hides any quick settings panel while
     * the radio is shown.
     */
    fun onRadioClicked() {
        PreferenceDelegate.putBoolean(R.string.key_settings_radio_map_button_clicked_once, true)
        _state.update { it.copy(radioVisible = true, quickSetting = null) }
    }

    fun onRadioDismissed() {
        _state.update { it.copy(radioVisible = false) }
    }

    /**
     * Menu is the only SideView type, so this clears any open side view and does nothing when none
     * is open.
     */
    fun onSideViewClosed() {
        if (_state.value.sideView is State.SideView.Menu) {
            onSideViewClosedClicked()
        }
    }

    /**
     * Both the use case and the custom volume preference must be true; otherwise the click does
     * nothing here.
     */
    fun onVolumeButtonsClicked() {
        if (isAppVolumeAvailableUseCase() && PreferenceDelegate.getBoolean(
                R.string.key_settings_audio_custom_user_volume
            )
        ) {
            viewModelScope.launch {
                _events.emit(Message.AppVolumeEnabled)
            }
        }
    }

    override fun onConfirmationNeeded(confirmationRequest: ConfirmationRepository.ConfirmationRequest) {
        updateStateByConfirmation(confirmationRequest)
    }

    private fun updateStateByConfirmation(confirmationRequest: ConfirmationRepository.ConfirmationRequest?) {
        _state.update {
            it.copy(confirmationRequest = confirmationRequest)
        }
    }

    /**
     * Each of these four handlers reads the warning id from the current request and returns when
     * there is no request or no id; they differ only in the status they send.
     */
    fun onConfirmationSeen() {
        val id = _state.value.confirmationRequest?.warning?.id ?: return
        onWarningConfirmed(id, ConfirmationStatus.SEEN)
    }

    fun onConfirmationNotSeen() {
        val id = _state.value.confirmationRequest?.warning?.id ?: return
        onWarningConfirmed(id, ConfirmationStatus.NOT_SEEN)
    }

    fun onConfirmationDismissed() {
        val id = _state.value.confirmationRequest?.warning?.id ?: return
        onWarningConfirmed(id, ConfirmationStatus.DISCARDED)
    }

    fun onConfirmationIgnored() {
        val id = _state.value.confirmationRequest?.warning?.id ?: return
        onWarningConfirmed(id, ConfirmationStatus.IGNORED)
    }

    /**
     * The SDK is told first, then the request is cleared from state. Only SEEN and NOT_SEEN emit
     * WarningConfirmationAcknowledged, while DISCARDED and IGNORED clear without a message.
     */
    fun onWarningConfirmed(id: String, confirmationStatus: ConfirmationStatus) {
        blitzerdeSdk.confirmWarning(id, confirmationStatus)
        _state.update { it.copy(confirmationRequest = null) }

        if (confirmationStatus == ConfirmationStatus.SEEN || confirmationStatus == ConfirmationStatus.NOT_SEEN) {
            viewModelScope.launch {
                _events.emit(Message.WarningConfirmationAcknowledged)
            }
        }
    }
}
