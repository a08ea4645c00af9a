/*
 * Turns SDK warnings, confirmation requests, location ticks, connection changes and mini-app
 * settings into one StateFlow of display state. Every callback funnels into updateState, which
 * rebuilds the whole State from current repository values and preferences and ignores the event
 * payload. Listeners registered in init are removed in onCleared. A start-up window that opens on
 * the first connection keeps the mini app visible for START_UP_DELAY_MILLIS even when it is
 * limited to warnings. A delayed refresh recomputes visibility once that window closes.
 */
package com.ellavio.blitzerde.miniapp.ui.container

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.MiniAppSplashHandler
import com.ellavio.blitzerde.miniapp.ui.components.Direction
import com.ellavio.blitzerde.miniapp.ui.components.Scale
import com.ellavio.blitzerde.shared.communication.grpc.GrpcBlitzerdeClient
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.Instant
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.confirmation.ConfirmationRepository
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.warnings.WarningRepository

@Singleton
class MiniAppContainerViewModel(
    private val context: Context,
    blitzerdeSdk: BlitzerdeSdk,
    blitzerdeClient: GrpcBlitzerdeClient
) : ViewModel(),
    WarningRepository.ActiveWarningListener,
    ConfirmationRepository.ConfirmationListener,
    MiniAppSplashHandler.MiniAppSplashScreenListener,
    LocationUpdateListener,
    SharedPreferences.OnSharedPreferenceChangeListener,
    BlitzerdeClient.OnConnectionStateChangedListener {

    /**
     * The injected constructor takes the interface type and casts it to GrpcBlitzerdeClient, so
     * the bound BlitzerdeClient must be that implementation or construction throws
     * ClassCastException.
     */
    @Inject
    constructor(
        @ApplicationContext
        context: Context,
        blitzerdeSdk: BlitzerdeSdk,
        blitzerdeClient: BlitzerdeClient
    ) : this(context, blitzerdeSdk, blitzerdeClient as GrpcBlitzerdeClient)

    private val blitzerdeSdk: BlitzerdeSdk

    private val blitzerdeClient: GrpcBlitzerdeClient

    private val _state: MutableStateFlow<State>

    val state: StateFlow<State>

    /**
     * The stored preference is an ordinal into Scale.entries, with a default of 1. A stored value
     * outside the entries range throws IndexOutOfBoundsException on every state rebuild.
     */
    private val scale: Scale
        get() {
            val scaleIndex = PreferenceDelegate.getInt(
                R.string.key_settings_mini_app_scale,
                1
            )
            return Scale.entries[scaleIndex]
        }

    /**
     * Same ordinal scheme as scale, defaulting to the first Direction entry.
     */
    private val direction: Direction
        get() {
            val directionIndex = PreferenceDelegate.getInt(
                R.string.key_settings_mini_app_orientation,
                0
            )
            return Direction.entries[directionIndex]
        }

    private val onlyShowMiniAppInWarningEnabled: Boolean
        get() {
            return PreferenceDelegate.getBoolean(
                R.string.key_settings_mini_app_only_in_warning,
                false
            )
        }

    /**
     * The setting is stored as a percentage and divided into a fraction. For example, 75 becomes
     * 0.75f, and the default 100 becomes 1.0f.
     */
    private val miniAppTransparency: Float
        get() {
            return PreferenceDelegate.getInt(
                R.string.key_settings_mini_app_transparency,
                100
            ) / 100.0f
        }

    private val activeWarningResult: WarningRepository.ActiveWarningFinder.Result?
        get() = blitzerdeSdk.warningRepository.activeWarning

    private val isConfirmationInProgress: Boolean
        get() = blitzerdeSdk.confirmationRepository.confirmationRequest.value != null

    /**
     * This stays null until the first CONNECTED state and is never cleared. Later reconnections
     * therefore do not reopen the start-up window.
     */
    private var connectedSince: Instant? = null

    init {

        this.blitzerdeSdk = blitzerdeSdk
        this.blitzerdeClient = blitzerdeClient

        // This must run after both SDK fields are assigned, because building the state reads the
        // repositories. connectedSince is still null here, so the start-up check fails and the
        // initial state is visible.
        _state = MutableStateFlow(createMiniAppContainerState())
        state = _state.asStateFlow()

        blitzerdeSdk.warningRepository.addWarningListener(this)
        blitzerdeSdk.confirmationRepository.addConfirmationListener(this)
        blitzerdeSdk.addLocationUpdateListener(this)
        blitzerdeClient.addOnConnectionStateChangedListener(this)

        // Collecting the request flow also refreshes the state when a request is cleared back to
        // null. onConfirmationNeeded only reports new requests.
        viewModelScope.launch {
            blitzerdeSdk.confirmationRepository.confirmationRequest.collect {
                updateState()
            }
        }

        // If already connected, the start-up window begins now.
        if (blitzerdeClient.connectionState == BlitzerdeClient.ConnectionState.CONNECTED) {
            beginStartUpWindow()
        }

        PreferenceDelegate.addOnSharedPreferenceChangeListener(this)
    }

    override fun onCleared() {
        super.onCleared()

        blitzerdeSdk.warningRepository.removeWarningListener(this)
        blitzerdeSdk.confirmationRepository.removeConfirmationListener(this)
        blitzerdeSdk.removeLocationUpdateListener(this)
        blitzerdeClient.removeOnConnectionStateChangedListener(this)

        PreferenceDelegate.removeOnSharedPreferenceChangeListener(
            this
        )
    }

    override fun onConfirmationNeeded(confirmationRequest: ConfirmationRepository.ConfirmationRequest) {
        updateState()
    }

    override fun onEnteringActiveWarning(result: WarningRepository.ActiveWarningFinder.Result) {
        updateState()
    }

    override fun onLeavingLeavingActiveWarning() {
        updateState()
    }

    override fun onDisplaySplashScreenChanged(displaySplashScreen: Boolean) {
        updateState()
    }

    override fun onLocationUpdated(location: Location) {
        updateState()
    }

    /**
     * Only the first CONNECTED event opens the window, because the null check is skipped once
     * connectedSince is set. Every state change still triggers a rebuild.
     */
    override fun onConnectionStateChanged(connectionState: BlitzerdeClient.ConnectionState) {
        if (connectedSince == null) {
            if (connectionState == BlitzerdeClient.ConnectionState.CONNECTED) {
                beginStartUpWindow()
            }
        }
        updateState()
    }

    /**
     * The start-up window begins now; one refresh is scheduled just after it ends, so visibility is
     * recomputed even without further events.
     */
    private fun beginStartUpWindow() {
        connectedSince = Clock.System.now()
        viewModelScope.launch {
            delay(START_UP_DELAY_MILLIS)
            updateState()
        }
    }

    /**
     * The incoming key is compared against the resolved strings of the four mini-app settings. A
     * null key and any unrelated preference cause no rebuild.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == null) return
        val keys = listOf(
            R.string.key_settings_mini_app_scale,
            R.string.key_settings_mini_app_orientation,
            R.string.key_settings_mini_app_transparency,
            R.string.key_settings_mini_app_only_in_warning
        )
        for (stringRes in keys) {
            if (key == context.getString(stringRes)) {
                updateState()
                return
            }
        }
    }

    /**
     * The whole state is recomputed. Because State is a data class, StateFlow skips emitting an
     * equal value, so frequent location updates only reach collectors when something visible
     * changed.
     */
    private fun updateState() {
        _state.update {
            createMiniAppContainerState()
        }
    }

    private fun createMiniAppContainerState(): State {
        // Priority order: an open confirmation wins over an active warning, and either wins over
        // FREE_DRIVE.
        val viewType: State.ViewType = if (isConfirmationInProgress) {
            State.ViewType.CONFIRMATION
        } else {
            if (activeWarningResult != null) {
                State.ViewType.WARNING
            } else {
                State.ViewType.FREE_DRIVE
            }
        }

        val scale = scale
        val direction = direction
        val transparency = miniAppTransparency

        // Worked example with only-in-warning enabled and no warning or confirmation: 1 s after
        // connecting, start-up is not done, so the view is visible. At 2 s it is hidden. With the
        // setting off, the view is always visible.
        val visible =
            (!onlyShowMiniAppInWarningEnabled
                    || activeWarningResult != null
                    || isConfirmationInProgress
                    || !isStartUpDone)

        // Touches are blocked only while a confirmation is shown, never for warnings or free
        // drive.
        val blockTouchEvents = viewType == State.ViewType.CONFIRMATION

        val themeState = State.ThemeState(
            visible,
            transparency,
            scale,
            direction,
            blockTouchEvents
        )

        return State(themeState, viewType)
    }

    /**
     * This returns false before any connection, so a warnings-only mini app stays visible until
     * connected and for the window after. The comparison is strict, so exactly 1500 ms elapsed
     * still counts as not done.
     */
    private val isStartUpDone: Boolean
        get() {
            val connectedSince = this.connectedSince
            if (connectedSince == null) {
                return false
            }

            return Clock.System.now()
                .minus(connectedSince) > START_UP_DELAY_MILLIS.toDuration(DurationUnit.MILLISECONDS)
        }

    /**
     * State is an immutable snapshot that collectors render. Its equality decides whether
     * StateFlow emits it.
     */
    data class State(
        val theme: ThemeState,
        val viewType: ViewType
    ) {
        data class ThemeState(
            val visible: Boolean = true,
            val transparency: Float = 1f,
            val scale: Scale = Scale.MEDIUM,
            val direction: Direction = Direction.HORIZONTAL,
            val blockTouchEvents: Boolean = false
        )

        enum class ViewType {
            FREE_DRIVE,
            WARNING,
            CONFIRMATION
        }
    }

    private companion object {
        // Time after connecting during which the mini app stays visible even if it is limited to warnings
        const val START_UP_DELAY_MILLIS = 1500L
    }
}
