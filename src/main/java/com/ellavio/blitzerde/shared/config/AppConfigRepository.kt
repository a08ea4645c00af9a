/*
 * Keeps the current AppConfig in a state flow, seeded from the bundled default and replaced once
 * by the config fetched for a location. loadConfig starts at most one fetch at a time and none
 * after a success; a provided beta URL always wins over the gRPC URL.
 */
package com.ellavio.blitzerde.shared.config

import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.style.StyleUris
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.config.RemoteConfig
import net.ixdavel.blitzerde.config.RemoteConfigComponent
import net.ixdavel.blitzerde.model.LatLng

class AppConfigRepository(

    private val defaultConfig: RemoteConfig,

    private val betaUrlProvider: () -> String?,

    private val remoteConfigComponent: RemoteConfigComponent,

    private val scope: CoroutineScope = MainScope(),
) {

    /**
     * The default's own gRPC URL is dropped here, so with no beta URL the first value has grpcUrl
     * null.
     */
    private val _state = MutableStateFlow(
        defaultConfig.toSharedRemoteConfig()
            .copy(grpcUrl = betaUrlProvider())
    )

    val appConfig: StateFlow<AppConfig> = _state.asStateFlow()

    /**
     * Set only after the loaded config is emitted; a fetch that ends early leaves it false, so a
     * later call retries.
     */
    var initialized: Boolean = false
        private set

    private var job: Job? = null

    fun loadConfig(latLng: LatLng) {

        // Calls made while a fetch runs are ignored, not queued, so their location is never used.
        if (job?.isActive == true) {
            AppLogger.d(msg = { "AppConfig currently loading" })
            return
        }

        if (initialized) {
            AppLogger.d(msg = { "AppConfig already available -> ${appConfig.value}" })
            return
        }

        AppLogger.d(msg = { "Initializing AppConfigRepository with $latLng" })

        job = scope.launch {

            val remoteConfig = remoteConfigComponent.getRemoteConfig(defaultConfig, latLng)
            val loaded = remoteConfig.toSharedRemoteConfig()
            // A beta URL, when set, overrides the remotely configured gRPC URL
            val config = loaded.copy(grpcUrl = betaUrlProvider() ?: loaded.grpcUrl)

            AppLogger.i(msg = { "AppConfig loaded -> $config" })

            _state.emit(config)
            initialized = true
        }
    }

    /**
     * Maps both the app and the car style sets field by field into StyleUris.
     */
    private fun RemoteConfig.toSharedRemoteConfig(): AppConfig = AppConfig(
        grpcUrl = grpcUrl,
        appMapStyleUris = StyleUris(
            light = appMapStyles.light,
            dark = appMapStyles.dark,
            testingLight = appMapStyles.testingLight,
            testingDark = appMapStyles.testingDark
        ),
        carMapStyleUris = StyleUris(
            light = carMapStyles.light,
            dark = carMapStyles.dark,
            testingLight = carMapStyles.testingLight,
            testingDark = carMapStyles.testingDark
        )
    )
}
