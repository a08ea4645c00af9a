/*
 * Loads a resource by id from the infotainment component's repository and publishes the result as
 * a UiState flow for the resource screen, and sends ratings for the shown resource back to the
 * repository. onLoadResource resets the state to Loading, cancels any earlier load and launches a
 * new one. onRateClick only acts once the state is Presenting. clear cancels every coroutine in
 * viewModelScope, rating writes included, and resets the state to Loading.
 */
package de.valsavik.infotainment.ui.screens.resource

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.core.model.Resource
import de.valsavik.infotainment.ui.R

import javax.inject.Inject

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ResourceScreenViewModel @Inject constructor(
    private val infotainmentComponent: InfotainmentComponent
) : ViewModel() {

    /**
     * Presenting.resourceId stays null unless debug settings are enabled when the load finishes.
     */
    sealed interface UiState {
        data object Loading : UiState
        data class Error(val message: String) : UiState
        data class Presenting(
            val resource: Resource,
            val resourceId: String? = null
        ) : UiState
    }

    private val mutableState = MutableStateFlow<UiState>(UiState.Loading)

    /**
     * Holds the most recent load so the next onLoadResource call can cancel it before starting
     * another.
     */
    private var loadJob: Job? = null

    val state: StateFlow<UiState> get() = mutableState

    override fun onCleared() {
        super.onCleared()
        AppLogger.d { "onCleared" }
    }

    fun clear() {
        viewModelScope.coroutineContext.cancelChildren()
        mutableState.value = UiState.Loading
    }

    fun onLoadResource(resourceId: String) {
        // Blank ids such as "" or "  " are ignored and leave the current state untouched.
        if (resourceId.isBlank()) return

        mutableState.value = UiState.Loading
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            mutableState.value = try {
                // A cancelled fetch comes back as null instead of throwing; ensureActive turns it
                // back into the cancellation, so it leaves the state alone.
                infotainmentComponent.resourceRepository.getOrFetchResource(resourceId).also { ensureActive() }?.let { resource ->
                    // The resource id is only exposed when debug settings are enabled
                    UiState.Presenting(
                        resource,
                        if (PreferenceDelegate.getBoolean(R.string.key_settings_debug_settings_enabled)) resource.id else null
                    )
                } ?: UiState.Error("Resource not found")
            } catch (c: CancellationException) {
                // Rethrown so a cancelled load ends without writing an Error over the state a
                // newer load sets.
                throw c
            } catch (t: Throwable) {
                AppLogger.e(t)
                // Falls back to toString when the exception has no message, so Error always gets
                // text.
                UiState.Error(t.message ?: t.toString())
            }
        }
    }

    fun onRateClick(rating: Rating) {
        // Uses resource.id rather than Presenting.resourceId, which may be null; in Loading or
        // Error the click is dropped.
        val resourceId = (mutableState.value as? UiState.Presenting)?.resource?.id ?: return
        viewModelScope.launch {
            try {
                infotainmentComponent.resourceRepository.setRating(
                    resourceId = resourceId,
                    rating = rating
                )
            } catch (e: Throwable) {
                // Rating failures are only logged; the screen state does not change.
                AppLogger.e(e)
            }
        }
    }
}
