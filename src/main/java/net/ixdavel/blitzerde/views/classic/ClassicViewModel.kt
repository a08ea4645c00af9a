/*
 * Combines warning, GPS, black mode, connection and preference state into one immutable State that
 * a classic view observes through a StateFlow. The view model registers with five sources in
 * `init` and removes itself from each in `onCleared`. Each callback ignores its arguments and
 * rebuilds the whole State from the current values, so the order in which events arrive does not
 * matter. Preference changes trigger a rebuild only for the classic image selection key.
 */
package net.ixdavel.blitzerde.views.classic

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.blackmode.BlackModeHandler
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.utils.LocationUtils
import net.ixdavel.blitzerde.preferences.ClassicImageSelection
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class ClassicViewModel @Inject constructor(
    private val contextProvider: ContextProvider,
    private val blitzerdeSdk: BlitzerdeSdk,
    private val blitzerdeClient: BlitzerdeClient,
    val blackModeHandler: BlackModeHandler,
    private val gpsStateProvider: GpsStateProvider,
) : ViewModel(),
    BlackModeHandler.BlackModeListener,
    GpsStateProvider.OnGpsStateChangeListener,
    WarningRepository.OnActiveWarningUpdatedListener,
    BlitzerdeClient.OnConnectionStateChangedListener,
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * This holds the default State only until `init` replaces it with values read from the
     * sources.
     */
    private val _state: MutableStateFlow<State> = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()
    /**
     * The preference is read again on every access and mapped through
     * `ClassicImageSelection.byValue`, so it always reflects the current setting.
     */
    private val customIconSelection: ClassicImageSelection
        get() {
            val selectionValue = PreferenceDelegate.getInt(
                R.string.key_settings_classic_free_drive_info_selection
            ).toInt()
            return ClassicImageSelection.byValue(selectionValue)
        }

    init {
        GMLog.d("ClassicViewModel init")
        PreferenceDelegate.addOnSharedPreferenceChangeListener(this)
        blitzerdeSdk.warningRepository.addOnActiveWarningUpdatedListener(this)
        blackModeHandler.addBlackModeListener(this)
        gpsStateProvider.addOnGpsStateChangeListener(this)
        blitzerdeClient.addOnConnectionStateChangedListener(this)

        // The previous value is ignored. Because StateFlow skips values equal to the current one,
        // and State is a data class, collectors are only notified when some field actually
        // changes.
        _state.update {
            createState()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Each listener added in `init` is removed here, otherwise the sources would keep a
        // reference to a cleared view model.
        PreferenceDelegate.removeOnSharedPreferenceChangeListener(this)
        blitzerdeSdk.warningRepository.removeOnActiveWarningUpdatedListener(this)
        blackModeHandler.removeBlackModeListener(this)
        gpsStateProvider.removeOnGpsStateChangeListener(this)
        blitzerdeClient.removeOnConnectionStateChangedListener(this)
    }

    override fun onConnectionStateChanged(connectionState: BlitzerdeClient.ConnectionState) {
        _state.update {
            createState()
        }
    }

    override fun onBlackModeActivated() {
        _state.update {
            createState()
        }
    }

    override fun onBlackModeDeactivated() {
        _state.update {
            createState()
        }
    }

    /**
     * This is the GPS state callback. `enabled` is not used because `createState` reads location
     * enablement itself.
     */
    override fun onStateChanged(enabled: Boolean) {
        _state.update {
            createState()
        }
    }

    override fun onActiveWarningUpdated(result: WarningRepository.ActiveWarningFinder.Result?) {
        _state.update {
            createState()
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Any key other than the classic selection key is ignored, including a null key.
        if (key == contextProvider.context.getString(
                R.string.key_settings_classic_free_drive_info_selection
            )
        ) {
            _state.update {
                createState()
            }
        }
    }

    /**
     * `gpsAccurate` needs both an accurate fix and location services enabled, so an accurate fix
     * with location turned off yields false. `connected` is true only for CONNECTED, so CONNECTING
     * counts as false.
     */
    private fun createState(): State {
        return State(
            warningActive = blitzerdeSdk.warningRepository.activeWarning != null,
            gpsAccurate = blitzerdeSdk.gpsAccuracyNotifier.gpsAccurate &&
                LocationUtils.isLocationEnabled(contextProvider.context),
            darkModeActive = blackModeHandler.active,
            connected = blitzerdeClient.connectionState == BlitzerdeClient.ConnectionState.CONNECTED,
            customIcon = customIconSelection
        )
    }

    /**
     * The defaults, including `gpsAccurate` set to true, apply only before the first
     * `createState`.
     */
    data class State(
        val gpsAccurate: Boolean = true,
        val darkModeActive: Boolean = false,
        val warningActive: Boolean = false,
        val connected: Boolean = false,
        val customIcon: ClassicImageSelection = ClassicImageSelection.LOGO
    )
}
