/*
 * Describes a notification: id, title and message, with optional details, two optional action
 * buttons and an auto-dismiss delay.
 */
package de.valsavik.infotainment.core.model

import kotlin.time.Duration

/**
 * Keeps copy() internal like the constructor, so other modules cannot build or copy instances.
 */
@ConsistentCopyVisibility
data class RemoteNotification internal constructor(
    val id: String,
    val title: String,
    val message: String,
    val longMessage: String? = null,
    val iconId: String? = null,
    val route: String? = null,
    val primaryButton: Action? = null,
    val secondaryButton: Action? = null,
    val autoDismissAfter: Duration? = null,
    val audioMessageResourceId: String? = null
) {
    data class Action(
        val id: String,
        val label: String,
        val route: String?
    )
}
