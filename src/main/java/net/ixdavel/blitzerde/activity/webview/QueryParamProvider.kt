/*
 * Collects the query parameters that describe the app, the device, the locale and the current
 * position. The LinkedHashMap keeps insertion order, so the parameters come out in the order they
 * are put here. Any SDK value that is absent becomes an empty string, so every key is always
 * present in the map.
 */
package net.ixdavel.blitzerde.activity.webview

import android.os.Build
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider

class QueryParamProvider(
    private val localeProvider: LocaleProvider,
    private val blitzerdeSdk: BlitzerdeSdk
) {

    fun getQueryParams(): Map<String, String> {
        val parameters: MutableMap<String, String> = LinkedHashMap()
        parameters[OS_PARAMETER.first] = OS_PARAMETER.second
        parameters[KEY] = "YOUR_API_KEY"
        parameters[VERSION_KEY] = "4.2.50"
        parameters[BUILD_NUMBER_KEY] = "357"
        // This and the trip id both come from appInfo, so both are empty strings when appInfo is
        // null.
        parameters[INSTANCE_ID_KEY] = blitzerdeSdk.appInfo?.instanceId ?: ""
        // Only the language part of the locale is sent, for example "de" from de_DE.
        parameters[LANG_KEY] = localeProvider.locale.language
        // A null location falls back to "" here, like heading and accuracy.
        parameters[LATITUDE_KEY] = blitzerdeSdk.location?.latLng?.latitude?.toString() ?: ""
        parameters[LONGITUDE_KEY] = blitzerdeSdk.location?.latLng?.longitude?.toString() ?: ""
        parameters[HEADING_KEY] = blitzerdeSdk.location?.heading?.toString() ?: ""
        // Accuracy is taken as meters and then converted with the number's default toString.
        parameters[ACCURACY] = blitzerdeSdk.location?.accuracy?.meters()?.toString() ?: ""
        parameters[TRIP_ID_KEY] = blitzerdeSdk.appInfo?.sessionId ?: ""
        // The last four values come straight from android.os.Build and describe the device the app
        // runs on.
        parameters[OS_VERSION] = Build.VERSION.RELEASE
        parameters[OS_BUILD] = Build.ID
        parameters[MANUFACTURER] = Build.MANUFACTURER
        parameters[DEVICE] = Build.MODEL
        return parameters
    }

    private companion object {
        val OS_PARAMETER = Pair("os", "android")
        const val KEY = "key"
        const val VERSION_KEY = "version"
        const val BUILD_NUMBER_KEY = "build"
        const val INSTANCE_ID_KEY = "instanceid"
        const val LANG_KEY = "lang"
        const val LATITUDE_KEY = "lat"
        const val LONGITUDE_KEY = "lng"
        const val HEADING_KEY = "heading"
        const val ACCURACY = "accuracy"
        const val TRIP_ID_KEY = "tripid"
        const val OS_VERSION = "osversion"
        const val OS_BUILD = "osbuild"
        const val MANUFACTURER = "manufacturer"
        const val DEVICE = "device"
    }
}
