/*
 * Builds the PendingIntent that opens a given URL in WebViewActivity under the title "DriveCast".
 */
package com.ellavio.blitzerde.feature.drivecast

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.ellavio.blitzerde.activity.webview.WebViewActivity
import dagger.hilt.android.qualifiers.ApplicationContext
import de.valsavik.infotainment.ui.notification.PendingIntentProvider
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WebViewPendingIntentProvider @Inject constructor(
    @param:ApplicationContext private val context: Context
) : PendingIntentProvider {
    /**
     * The request code is url.hashCode(), so different URLs get separate PendingIntents while
     * repeated calls for one URL share one slot.
     */
    override fun getPendingIntent(url: String): PendingIntent =
        WebViewActivity.getStartIntent(context, "DriveCast", url).apply {
            // The context is the application context, not an activity, so the start needs a new
            // task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }.let { intent ->
            PendingIntent.getActivity(
                context,
                url.hashCode(),
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }
}
