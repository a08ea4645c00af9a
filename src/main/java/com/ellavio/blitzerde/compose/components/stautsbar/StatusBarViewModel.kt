/*
 * Exposes one UiState flow for the status bar, rebuilt in full by createUiState whenever the
 * active warning, the connection state or the road label changes. The listener arguments are
 * ignored and the current values are read back from the SDK. The first state is computed while the
 * property is initialised, before init registers the listeners.
 */
package com.ellavio.blitzerde.compose.components.stautsbar

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.feature.roaddata.RoadLabelProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.warnings.WarningRepository

/**
 * State of the new design's status bar: the active warning while there is one, otherwise the
 * connection state with the current road name (or the connecting / no connection text).
 */
class StatusBarViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val blitzerdeSdk: BlitzerdeSdk,
    private val blitzerdeClient: BlitzerdeClient,
    private val roadLabelProvider: RoadLabelProvider,
) : ViewModel(),
    BlitzerdeClient.OnConnectionStateChangedListener,
    WarningRepository.OnActiveWarningUpdatedListener {

    sealed interface UiState {
        /**
         * Default pairs the connection state with the text to show: the road label when connected,
         * otherwise a status string.
         */
        data class Default(val connectionState: ConnectionState, val label: String?) : UiState {
            enum class ConnectionState { DISCONNECTED, CONNECTING, CONNECTED }
        }

        data class Warning(
            val id: String,
            val label: String?,
            val type: net.ixdavel.blitzerde.model.Warning.Type,
            val distance: Length,
            val rating: Int? = null,
        ) : UiState
    }

    private val _state = MutableStateFlow(createUiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        blitzerdeSdk.warningRepository.addOnActiveWarningUpdatedListener(this)
        blitzerdeClient.addOnConnectionStateChangedListener(this)
        // Collection runs in viewModelScope and so ends when the view model is cleared, while
        // onCleared removes the two listeners.
        viewModelScope.launch { roadLabelProvider.roadLabel.collect { _state.value = createUiState() } }
    }

    override fun onConnectionStateChanged(connectionState: BlitzerdeClient.ConnectionState) {
        _state.value = createUiState()
    }

    override fun onActiveWarningUpdated(result: WarningRepository.ActiveWarningFinder.Result?) {
        _state.value = createUiState()
    }

    override fun onCleared() {
        blitzerdeSdk.warningRepository.removeOnActiveWarningUpdatedListener(this)
        blitzerdeClient.removeOnConnectionStateChangedListener(this)
    }

    private fun createUiState(): UiState {
        // A warning result maps straight across, with the distance taken from the result's
        // remainingDistance; rating is passed as it is and may be null.
        blitzerdeSdk.warningRepository.activeWarning?.let { result ->
            return UiState.Warning(
                id = result.warning.id,
                label = result.warning.label,
                type = result.warning.type,
                distance = result.remainingDistance,
                rating = result.warning.rating,
            )
        }
        // The when covers every ConnectionState without an else, so a new state value fails to
        // compile here rather than falling through. Only CONNECTED shows the road label, which may
        // be null; the other two states show fixed strings.
        return when (blitzerdeClient.connectionState) {
            BlitzerdeClient.ConnectionState.CONNECTED ->
                UiState.Default(UiState.Default.ConnectionState.CONNECTED, roadLabelProvider.roadLabel.value)
            BlitzerdeClient.ConnectionState.CONNECTING ->
                UiState.Default(UiState.Default.ConnectionState.CONNECTING, context.getString(R.string.status_bar_connecting))
            BlitzerdeClient.ConnectionState.DISCONNECTED ->
                UiState.Default(UiState.Default.ConnectionState.DISCONNECTED, context.getString(R.string.status_bar_no_connection))
        }
    }
}
