/*
 * Builds launch intents for the app that carry a drivecast deep-link route as data and string
 * properties as extras. createOpenDriveCastPendingIntent wraps the plain intent from
 * createOpenDriveCastIntent in an immutable activity PendingIntent.
 */
package de.valsavik.infotainment.ui.screens

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.ellavio.blitzerde.shared.utils.getLaunchIntent
import com.ellavio.blitzerde.shared.utils.SystemUtils

object Routes {
    /**
     * Fixed code: with FLAG_UPDATE_CURRENT, a later call whose intent matches an earlier one by
     * route replaces that PendingIntent's extras.
     */
    const val REQUEST_CODE = 85113

    const val DRIVECAST_ROUTE = "blitzerdepro://drivecast"
    const val DRIVECAST_PREMIUM_ROUTE = "blitzerdepro://drivecast/premium"

    fun createOpenDriveCastPendingIntent(
        context: Context,
        route: String = DRIVECAST_ROUTE,
        properties: Map<String, String> = emptyMap(),
    ): PendingIntent {
        val intent = createOpenDriveCastIntent(context, route, properties)
        return PendingIntent.getActivity(
            context,
            REQUEST_CODE,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }

    fun createOpenDriveCastIntent(
        context: Context,
        route: String,
        properties: Map<String, String> = emptyMap(),
    ): Intent {
        // Foreground state is read when the intent is built, not when it fires.
        val shouldBringToForeground = !SystemUtils.isAppInForeground(context)
        return context.getLaunchIntent(shouldBringToForeground).apply {
            data = Uri.parse(route)
            // Blank values are not added as extras
            properties.forEach { (key, value) ->
                value.takeIf { it.isNotBlank() }?.let { putExtra(key, it) }
            }
        }
    }
}
