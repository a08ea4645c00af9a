/*
 * Keeps the car map's "warnings-in-sdk" source in step with the SDK warning repository. Two
 * triggers feed one path: the repository listener, registered at construction, and onCarMapReady,
 * which pushes the repository's current data. Both call updateDataSource, which filters the
 * warnings through FilterProvider and converts them to GeoJSON off the main thread. It then hands
 * the result to carMapDataDelegate on the main thread.
 */
package com.ellavio.blitzerde.androidauto.core.map.data

import androidx.annotation.VisibleForTesting
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.shared.map.handler.WarningGeoJsonConverter
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.ixdavel.blitzerde.BaseRepository
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.Warning

@Singleton
class WarningCarMapDataHandler @VisibleForTesting
/**
 * Takes the coroutine scope from the caller so tests can control where update jobs run.
 */
constructor(private val blitzerdeSdk: BlitzerdeSdk,
            private val filterProvider: FilterProvider,
            private val scope: CoroutineScope) : CarMapDataHandler(), BaseRepository.Listener<Warning> {

    // The injected constructor gives the handler its own MainScope, so update jobs live as long as
    // this singleton.
    @Inject
    constructor(
            blitzerdeSdk: BlitzerdeSdk,
            filterProvider: FilterProvider) : this(blitzerdeSdk, filterProvider, MainScope())

    init {
        blitzerdeSdk.warningRepository.addListener(this)
    }

    override fun onRepositoryUpdated(data: List<Warning>) = updateDataSource(data)

    override fun onCarMapReady(carMap: CarMap) {
        super.onCarMapReady(carMap)
        // The safe call on carMapDataDelegate drops updates while it is null. Re-reading the
        // repository after super.onCarMapReady makes the new map show warnings that arrived
        // earlier.
        updateDataSource(blitzerdeSdk.warningRepository.data)
    }

    private var updateJob: Job? = null

    private fun updateDataSource(warnings: List<Warning>) {
        // Each update filters and builds GeoJSON on Dispatchers.Default and cancels the one before,
        // so a stale result never overwrites a newer one.
        updateJob?.cancel()
        updateJob = scope.launch(Dispatchers.Default) {
            val filteredWarnings = warnings.filter { filterProvider.isEnabled(it) }
            val warningFeatureCollection = WarningGeoJsonConverter.toFeatureCollection(
                    filteredWarnings,
                    PreferenceDelegate.getBoolean(R.string.key_settings_debug_show_warning_lines))

            withContext(Dispatchers.Main) {
                carMapDataDelegate?.updateSource("warnings-in-sdk", warningFeatureCollection)
            }
        }
    }

}
