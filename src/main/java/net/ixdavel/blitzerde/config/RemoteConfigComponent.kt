/*
 * Fetches a remote configuration for a location and turns it into a RemoteConfig, using a
 * caller-supplied default wherever the response is missing data. getRemoteConfig asks
 * RemoteConfigDataSource for a response. On success it merges that response field by field over
 * the default. On any non-cancellation failure it returns the default unchanged.
 */
package net.ixdavel.blitzerde.config

import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import net.ixdavel.blitzerde.PlatformInfo
import net.ixdavel.blitzerde.logging.SdkLogger
import net.ixdavel.blitzerde.model.LatLng

class RemoteConfigComponent(
    configUrl: String,
    timeout: Duration,
    private val applicationId: String,
    private val versionCode: Int,
) {
    /**
     * Seconds-based overload: timeoutSec = 10 becomes a Duration of 10 seconds before delegating
     * to the primary constructor.
     */
    @Suppress("unused")
    constructor(
        configUrl: String,
        timeoutSec: Int,
        applicationId: String,
        versionCode: Int,
    ) : this(configUrl, timeoutSec.seconds, applicationId, versionCode)

    /**
     * Built once per component and reused for every request, bound to the current
     * PlatformInfo.platform.
     */
    private val remoteConfigDataSource: RemoteConfigDataSource =
        RemoteConfigDataSource(
            configUrl = configUrl,
            timeout = timeout,
            platform = PlatformInfo.platform,
        )

    suspend fun getRemoteConfig(
        defaultConfig: RemoteConfig,
        latLng: LatLng,
    ): RemoteConfig {
        val responseDto =
            try {
                remoteConfigDataSource.requestRemoteConfig(
                    latLng = latLng,
                    applicationId = applicationId,
                    versionCode = versionCode,
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so coroutine cancellation propagates, rather than being
                // caught below and turned into the default config.
                throw e
            } catch (e: Exception) {
                SdkLogger.e(TAG) { "Failed to load remote config: $e" }
                // Any other failure, such as a network or parse error, is logged and yields
                // defaultConfig as is.
                return defaultConfig
            }
        return mergeWithDefaultConfig(responseDto, defaultConfig)
    }

    private fun mergeWithDefaultConfig(
        config: RemoteConfigDataSource.ResponseDto,
        defaultConfig: RemoteConfig,
    ): RemoteConfig {
        // Each field takes the response value when non-null and otherwise the default's value.
        val grpcUrl = config.bffAddress ?: defaultConfig.grpcUrl
        val styles: RemoteConfigDataSource.ResponseDto.Styles? = config.styles

        // If the response's app styles set only lightStyleUrl, light comes from the response and
        // dark, testingLight and testingDark come from defaultConfig.appMapStyles; a null styles
        // or app object makes all four fall back.
        val appMapStyles =
            MapStyles(
                light = styles?.app?.lightStyleUrl ?: defaultConfig.appMapStyles.light,
                dark = styles?.app?.darkStyleUrl ?: defaultConfig.appMapStyles.dark,
                testingLight =
                    styles?.app?.testingLightStyleUrl ?: defaultConfig.appMapStyles.testingLight,
                testingDark =
                    styles?.app?.testingDarkStyleUrl ?: defaultConfig.appMapStyles.testingDark,
            )

        val carMapStyles =
            MapStyles(
                light = styles?.car?.lightStyleUrl ?: defaultConfig.carMapStyles.light,
                dark = styles?.car?.darkStyleUrl ?: defaultConfig.carMapStyles.dark,
                testingLight =
                    styles?.car?.testingLightStyleUrl ?: defaultConfig.carMapStyles.testingLight,
                testingDark =
                    styles?.car?.testingDarkStyleUrl ?: defaultConfig.carMapStyles.testingDark,
            )

        return RemoteConfig(grpcUrl = grpcUrl, appMapStyles = appMapStyles, carMapStyles = carMapStyles)
    }

    private companion object {
        const val TAG = "RemoteConfigComponent"
    }
}
