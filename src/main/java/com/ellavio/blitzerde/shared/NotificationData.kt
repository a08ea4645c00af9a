/*
 * Holds one notification's title, text, small icon resource, optional large bitmap and any action
 * buttons, each button with its own PendingIntent.
 */
package com.ellavio.blitzerde.shared

import android.app.PendingIntent
import android.graphics.Bitmap
import androidx.annotation.DrawableRes

data class NotificationData(
        val title: String,
        val content: String,
        @DrawableRes val smallIcon: Int,
        val largeIcon: Bitmap?,
        val actions: List<Action> = emptyList(),
) {
    data class Action(
            val title: String,
            @DrawableRes val icon: Int,
            val pendingIntent: PendingIntent,
    )
}
