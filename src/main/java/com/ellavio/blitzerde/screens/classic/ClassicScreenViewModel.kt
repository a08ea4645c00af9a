/*
 * Keeps a StateFlow of UiState that is rebuilt from scratch on three triggers: a block run through
 * launchInLoop with a one-second duration, each emission of the black-mode state, and each
 * active-warning update from the SDK's warning repository. No trigger passes data along; each
 * rebuild reads the SDK, the connectivity, GPS and reporting checks, and the stored image
 * selection directly. getCenterContent picks what fills the centre, with an active warning taking
 * precedence over the stored selection. The listener added in init is removed in onCleared.
 */
package com.ellavio.blitzerde.screens.classic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler
import com.ellavio.blitzerde.preferences.ClassicImageSelection
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.usecases.IsConnectedUseCase
import com.ellavio.blitzerde.shared.usecases.IsGpsAccurateUseCase
import com.ellavio.blitzerde.shared.usecases.IsReportingAvailableUseCase
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.utils.launchInLoop
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository

@HiltViewModel
class ClassicScreenViewModel @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val isConnectedUseCase: IsConnectedUseCase,
    private val isGpsAccurateUseCase: IsGpsAccurateUseCase,
    private val isReportingAvailableUseCase: IsReportingAvailableUseCase,
    private val blackModeHandler: BlackModeHandler,
) : ViewModel(), WarningRepository.OnActiveWarningUpdatedListener {

    data class UiState(
        val blackMode: Boolean = false,
        val reportingAvailable: Boolean = false,
        val speed: net.ixdavel.blitzerde.model.Speed? = null,
        val centerContent: CenterContent,
    ) {
        sealed interface CenterContent {

            data class Speed(
                val speed: net.ixdavel.blitzerde.model.Speed?,
                val status: Status = Status.OK,
            ) : CenterContent

            data class Clock(
                val time: String,
                val status: Status = Status.OK,
            ) : CenterContent

            data class Logo(
                val status: Status = Status.OK,
            ) : CenterContent

            data class Smiley(
                val status: Status = Status.OK,
            ) : CenterContent

            data class ActiveWarning(
                val id: String,
                val type: Warning.Type,
            ) : CenterContent

            data object CustomIcon : CenterContent

            enum class Status {
                OK,
                NO_GPS,
                OFFLINE,
            }
        }
    }

    /**
     * Built eagerly during construction, so getCenterContent already runs here, before any trigger
     * in init is set up, using only the injected constructor values.
     */
    private val _state = MutableStateFlow(UiState(centerContent = getCenterContent()))
    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        // The clock text and speed are read only inside updateState, so this block is what moves
        // them forward when no other event fires.
        viewModelScope.launchInLoop(1.toDuration(DurationUnit.SECONDS)) {
            updateState()
        }
        // The emitted value is ignored; updateState reads blackModeHandler.active again itself.
        viewModelScope.launchAndCollect(blackModeHandler.state) {
            updateState()
        }
        // Registering this view model gives the repository a reference to it, which is why
        // onCleared must remove the listener.
        blitzerdeSdk.warningRepository.addOnActiveWarningUpdatedListener(this)
    }

    /**
     * The result is ignored; getCenterContent reads activeWarning from the repository again.
     */
    override fun onActiveWarningUpdated(result: WarningRepository.ActiveWarningFinder.Result?) {
        updateState()
    }

    override fun onCleared() {
        blitzerdeSdk.warningRepository.removeOnActiveWarningUpdatedListener(this)
        super.onCleared()
    }

    /**
     * Each call creates a new UiState, but because it is a data class and StateFlow skips values
     * equal to the current one, a rebuild with identical inputs causes no new emission.
     */
    private fun updateState() {
        _state.value = UiState(
            blackMode = isInBlackMode(),
            reportingAvailable = isReportingAvailableUseCase(),
            speed = blitzerdeSdk.speed,
            centerContent = getCenterContent(),
        )
    }

    /**
     * Example: handler active, online and GPS accurate, but a warning is present, so this returns
     * false and black mode stays off.
     */
    private fun isInBlackMode(): Boolean {
        if (!blackModeHandler.active) return false
        // Black mode is only shown while nothing needs attention: no warning, online and accurate GPS
        val showBlackMode = blitzerdeSdk.warningRepository.activeWarning == null &&
                isConnectedUseCase() && isGpsAccurateUseCase()

        return showBlackMode
    }

    private fun getCenterContent(): UiState.CenterContent {
        val activeWarning = blitzerdeSdk.warningRepository.activeWarning
        val isGpsAccurate = isGpsAccurateUseCase()
        val hasInternet = isConnectedUseCase()
        val selection = ClassicImageSelection.byValue(
            PreferenceDelegate.getInt(
                R.string.key_settings_classic_free_drive_info_selection
            )
        )

        // Offline is checked first, so with no internet and inaccurate GPS the status is OFFLINE,
        // not NO_GPS.
        val status = when {
            !hasInternet -> UiState.CenterContent.Status.OFFLINE
            !isGpsAccurate -> UiState.CenterContent.Status.NO_GPS
            else -> UiState.CenterContent.Status.OK
        }

        val centerContent = when {
            // A warning overrides every selection and ignores status, since ActiveWarning carries
            // no Status field.
            activeWarning != null -> {
                UiState.CenterContent.ActiveWarning(
                    id = activeWarning.warning.id,
                    type = activeWarning.warning.type,
                )
            }

            else -> when (selection) {
                // The inner when has no else branch, so it compiles only while it covers every
                // ClassicImageSelection value; a new value needs a branch here.
                ClassicImageSelection.SPEED -> UiState.CenterContent.Speed(
                    speed = blitzerdeSdk.speed,
                    status = status,
                )

                ClassicImageSelection.CLOCK -> UiState.CenterContent.Clock(
                    time = getTime(),
                    status = status,
                )

                ClassicImageSelection.LOGO -> UiState.CenterContent.Logo(
                    status = status,
                )

                ClassicImageSelection.SMILEY -> UiState.CenterContent.Smiley(
                    status = status,
                )

                // CustomIcon is an object with no status, so offline or no-GPS conditions are not
                // shown with it.
                ClassicImageSelection.CUSTOM_IMAGE -> {
                    UiState.CenterContent.CustomIcon
                }
            }
        }

        return centerContent
    }

    /**
     * Formats the current time as 24-hour hours and minutes in the default locale and time zone,
     * for example 14:05; a new formatter is made on each call, so no SimpleDateFormat instance is
     * shared.
     */
    private fun getTime(): String {
        val timestamp = System.currentTimeMillis()
        val date = Date(timestamp)
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        return sdf.format(date)
    }
}
