/*
 * Builds the query parameters for web-client URLs from the SDK's app info and last known location,
 * the current locale, build and device details, and premium and energy-saving state. Every call
 * reads fresh values, so the map reflects the state at call time.
 */
package com.ellavio.blitzerde.activity.webview

import android.content.Context
import android.os.Build
import com.ellavio.blitzerde.shared.localization.LocaleProvider
import com.ellavio.blitzerde.shared.utils.SystemUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import de.valsavik.infotainment.ui.usecases.HasDriveCastPremiumUseCase
import javax.inject.Inject
import javax.inject.Singleton
import net.ixdavel.blitzerde.BlitzerdeSdk

/**
 * Provides query parameters for web-client URLs.
 */
@Singleton
class QueryParamProvider @Inject constructor(
    @ApplicationContext private val context: Context,
    private val localeProvider: LocaleProvider,
    private val blitzerdeSdk: BlitzerdeSdk,
    private val hasDriveCastPremiumUseCase: HasDriveCastPremiumUseCase,
) {
    /**
     * Returns a new mutable map on each call; all values are strings, with numbers and booleans
     * converted by toString, so a latitude of 52.5 becomes "52.5" and premium status becomes
     * "true" or "false".
     */
    fun getQueryParams(): Map<String, String> {
        // Without a location, lat, lng, heading and accuracy become empty strings.
        val paramsMap = mutableMapOf(
            OS_PARAMETER,
            KEY to "<PARTNER_KEY>",
            VERSION_KEY to "4.6.58",
            BUILD_NUMBER_KEY to "681",
            INSTANCE_ID_KEY to (blitzerdeSdk.appInfo?.instanceId ?: ""),
            LANG_KEY to localeProvider.locale.language,
            LATITUDE_KEY to (blitzerdeSdk.location?.latLng?.latitude?.toString() ?: ""),
            LONGITUDE_KEY to (blitzerdeSdk.location?.latLng?.longitude?.toString() ?: ""),
            HEADING_KEY to (blitzerdeSdk.location?.heading?.toString() ?: ""),
            ACCURACY to (blitzerdeSdk.location?.accuracy?.inMeters?.toString() ?: ""),
            TRIP_ID_KEY to (blitzerdeSdk.appInfo?.sessionId ?: ""),
            OS_VERSION to Build.VERSION.RELEASE,
            OS_BUILD to Build.ID,
            MANUFACTURER to Build.MANUFACTURER,
            DEVICE to Build.MODEL,
            DRIVECAST_PREMIUM to hasDriveCastPremiumUseCase().toString(),
            ENERGY_SAVING_MODE to SystemUtils.isEnergySavingModeOn(context).toString(),
        )
        return paramsMap
    }

    private companion object {
        /**
         * Stored as a complete key-value pair because its value is fixed, so it enters
         * mutableMapOf without a to.
         */
        val OS_PARAMETER = "os" to "android"
        const val KEY = "key"
        const val VERSION_KEY = "version"
        const val BUILD_NUMBER_KEY = "build"
        const val INSTANCE_ID_KEY = "instanceid"
        const val LANG_KEY = "lang"
        const val LATITUDE_KEY = "lat"
        const val LONGITUDE_KEY = "lng"
        const val HEADING_KEY = "heading"
        const val TRIP_ID_KEY = "tripid"
        const val ACCURACY = "accuracy"
        const val OS_VERSION = "osversion"
        const val OS_BUILD = "osbuild"
        const val MANUFACTURER = "manufacturer"
        const val DEVICE = "device"
        const val DRIVECAST_PREMIUM = "drivecastpremium"
        const val ENERGY_SAVING_MODE = "energysaving"
    }
}
