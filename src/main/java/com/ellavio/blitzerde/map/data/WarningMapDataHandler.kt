/*
 * Keeps the map's "warnings-in-sdk" source in step with the warning repository. Repository
 * updates, attaching to a map and preference changes all call updateSource. That method filters
 * the repository's current warnings through the filter provider on a background dispatcher and
 * converts them to a feature collection, adding debug lines when that setting is on. It then
 * applies the result on the main thread. Each new request cancels the pending one, so only the
 * latest data reaches the map.
 */
package com.ellavio.blitzerde.map.data

import android.content.Context
import android.content.SharedPreferences

import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.map.data.delegate.MapLibreMapDataDelegate
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.handler.WarningGeoJsonConverter
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.ixdavel.blitzerde.BaseRepository
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository

class WarningMapDataHandler(
    private val warningRepository: WarningRepository,
    private val filterProvider: FilterProvider,
) : MapDataHandler(), BaseRepository.Listener<Warning>, SharedPreferences.OnSharedPreferenceChangeListener {

    init {
        // Registered at construction, so repository updates reach this handler even before
        // onAttach runs.
        warningRepository.addListener(this)
    }

    /**
     * Read fresh on every access, so each update works from the repository's current list rather
     * than a stored copy.
     */
    private val warnings: List<Warning>
        get() = warningRepository.data

    private var updateJob: Job? = null

    override fun onAttach(context: Context, mapLibreMapDataDelegate: MapLibreMapDataDelegate) {
        super.onAttach(context, mapLibreMapDataDelegate)
        updateSource()
    }

    override fun onRepositoryUpdated(data: List<Warning>) {
        updateSource()
    }

    private fun updateSource(warnings: List<Warning> = this.warnings) {
        AppLogger.d { "Updating map source with ${warnings.size} warnings" }
        // Cancelling first stops an older, slower conversion from overwriting a newer one;
        // withContext is a cancellation point, so a cancelled job does not reach the map update.
        updateJob?.cancel()
        updateJob = null
        // Only an empty repository list takes this path; if all warnings are non-empty but every
        // one is filtered out, the launch below still runs and pushes an empty collection.
        if (warnings.isEmpty()) {
            clear()
            return
        }
        updateJob = scope.launch(Dispatchers.Default) {
            val featureCollection = WarningGeoJsonConverter.toFeatureCollection(
                warnings.filter(filterProvider::isEnabled),
                PreferenceDelegate.getBoolean(R.string.key_settings_debug_show_warning_lines)
            )
            withContext(Dispatchers.Main) {
                updateSource("warnings-in-sdk", featureCollection)
            }
        }
    }

    override fun clear() {
        // Not stored in updateJob, so a later updateSource call does not cancel a pending clear.
        scope.launch {
            clearSource("warnings-in-sdk")
        }
    }

    /**
     * Any key change triggers a full rebuild, not just the debug-lines key.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        updateSource()
    }
}
