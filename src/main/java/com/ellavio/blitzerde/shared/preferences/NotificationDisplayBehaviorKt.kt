/*
 * Resolves localized title and summary texts for each notification display behavior. Both
 * functions map the entry to a string resource through an exhaustive when and then load it with
 * the given context. Adding an enum entry therefore fails to compile until both functions give it
 * a resource.
 */
@file:JvmName("NotificationDisplayBehaviorKt")

package com.ellavio.blitzerde.shared.preferences

import android.content.Context
import com.ellavio.blitzerde.shared.R

fun NotificationDisplayBehavior.getTitle(context: Context): String =
    when (this) {
        NotificationDisplayBehavior.ONCE -> R.string.settings_notifications_warning_once_title
        NotificationDisplayBehavior.WITH_EVERY_ALERT ->
            R.string.settings_notifications_warning_with_every_alert_title
        NotificationDisplayBehavior.ONGOING -> R.string.settings_notifications_warning_ongoing_title
    }
        .let(context::getString)

fun NotificationDisplayBehavior.getSummary(context: Context): String =
    when (this) {
        NotificationDisplayBehavior.ONCE -> R.string.settings_notifications_warning_once_subtitle
        NotificationDisplayBehavior.WITH_EVERY_ALERT ->
            R.string.settings_notifications_warning_with_every_alert_subtitle
        NotificationDisplayBehavior.ONGOING ->
            R.string.settings_notifications_warning_ongoing_subtitle
    }
        .let(context::getString)
