/*
 * Builds the mini app container state from the current warning, confirmation, splash countdown and
 * user preferences, and publishes it as a StateFlow. In init it registers as a listener with the
 * SDK's warning and confirmation repositories, the SDK's location updates and the
 * confirmation-finished notifier, and onCleared removes each of these registrations. Every
 * callback discards its arguments and rebuilds the whole state, so each emission reflects what the
 * sources report at that moment.
 */
package net.ixdavel.blitzerde.miniapp.ui.container

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.confirmation.ConfirmationRepository
import net.ixdavel.blitzerde.miniapp.ConfirmationFinishedNotifier
import net.ixdavel.blitzerde.miniapp.MiniAppSplashHandler
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class MiniAppContainerViewModel @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val confirmationFinishedNotifier: ConfirmationFinishedNotifier,
    private val miniAppSplashHandler: MiniAppSplashHandler

) : ViewModel(), WarningRepository.ActiveWarningListener, ConfirmationRepository.ConfirmationListener,
    ConfirmationFinishedNotifier.ConfirmationFinishedListener, MiniAppSplashHandler.MiniAppSplashScreenListener,
    LocationProvider.LocationUpdateListener {

    /**
     * The getters used here have no backing fields, so building the initial state works even
     * though they are declared further down.
     */
    private val _state = MutableStateFlow(createMiniAppContainerState())
    val state: StateFlow<MiniAppContainerState> = _state.asStateFlow()

    // Preferences
    private val scale: MiniAppContainerState.ThemeState.Scale
        get() = MiniAppContainerState.ThemeState.Scale.values()[
                PreferenceDelegate.getInt(
                    R.string.key_settings_mini_app_scale,
                    1
                )
        ]
    /**
     * Like scale above, the stored int is used as an enum ordinal and is re-read on every access;
     * default 0 selects HORIZONTAL, and scale's default 1 selects MEDIUM.
     */
    private val direction: MiniAppContainerState.ThemeState.Direction
        get() = MiniAppContainerState.ThemeState.Direction.values()[
                PreferenceDelegate.getInt(
                    R.string.key_settings_mini_app_orientation, 0
                )
        ]
    private val onlyShowMiniAppInWarningEnabled
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_mini_app_only_in_warning, false)
    /**
     * Stored as a percentage and turned into an alpha: 100 gives 1f and 40 gives 0.4f.
     */
    private val miniAppTransparency
        get() =
            PreferenceDelegate.getInt(R.string.key_settings_mini_app_transparency, 100).toFloat() / 100f

    private val activeWarningResult
        get() = blitzerdeSdk.warningRepository.activeWarning

    private val isConfirmationInProgress
        get() = confirmationFinishedNotifier.isConfirming()

    private val forceSplashScreen
        get() = miniAppSplashHandler.countdownRunning

    init {
        blitzerdeSdk.apply {
            warningRepository.addWarningListener(this@MiniAppContainerViewModel)
            confirmationRepository.addConfirmationListener(this@MiniAppContainerViewModel)
            addLocationUpdateListener(this@MiniAppContainerViewModel)
        }

        confirmationFinishedNotifier.addConfirmationFinishedListener(this)
    }

    override fun onCleared() {
        super.onCleared()

        blitzerdeSdk.apply {
            warningRepository.removeWarningListener(this@MiniAppContainerViewModel)
            confirmationRepository.removeConfirmationListener(this@MiniAppContainerViewModel)
            removeLocationUpdateListener(this@MiniAppContainerViewModel)
        }

        confirmationFinishedNotifier.removeConfirmationFinishedListener(this)
    }

    override fun onConfirmationNeeded(warning: Warning) {
        updateState()
    }

    override fun onEnteringActiveWarning(result: WarningRepository.ActiveWarningFinder.Result) {
        updateState()
    }

    override fun onLeavingLeavingActiveWarning() {
        updateState()
    }

    override fun onConfirmationIgnored(warning: Warning) {
        updateState()
    }

    override fun onDisplaySplashScreenChanged(displaySplashScreen: Boolean) {
        updateState()
    }

    override fun onConfirmationTick(remainingMillis: Long, warning: Warning) {
        updateState()
    }

    /**
     * Because location updates also rebuild the state, changed preferences are picked up on the
     * next update even without a preference listener.
     */
    override fun onLocationUpdated(location: Location) {
        updateState()
    }

    /**
     * The previous value is ignored; StateFlow skips values equal to the current one, and data
     * class equality means identical rebuilds are not re-emitted.
     */
    private fun updateState() {
        _state.update {
            createMiniAppContainerState()
        }
    }

    private fun createMiniAppContainerState(): MiniAppContainerState {
        // Priority: a running splash countdown forces FREE_DRIVE even during an active warning,
        // then an active warning wins over a confirmation in progress, and otherwise FREE_DRIVE is
        // shown.
        val view = if (forceSplashScreen) {
            MiniAppContainerState.ContainerView.FREE_DRIVE
        } else if (activeWarningResult != null) {
            MiniAppContainerState.ContainerView.WARNING
        } else if (isConfirmationInProgress) {
            MiniAppContainerState.ContainerView.CONFIRMATION
        } else {
            MiniAppContainerState.ContainerView.FREE_DRIVE
        }

        val scale = scale
        val direction = direction
        val transparency = miniAppTransparency
        // Hidden only when the only-in-warning setting is on and there is neither an active
        // warning nor a confirmation; the splash countdown does not affect visibility.
        val visible = !onlyShowMiniAppInWarningEnabled || activeWarningResult != null || isConfirmationInProgress
        val blockTouch = view == MiniAppContainerState.ContainerView.CONFIRMATION

        // The arguments are positional and follow ThemeState's parameter order, so reordering
        // those parameters would silently swap the two Booleans.
        val theme = MiniAppContainerState.ThemeState(visible, transparency, scale, direction, blockTouch)

        return MiniAppContainerState(
            theme = theme,
            view = view
        )
    }

}
