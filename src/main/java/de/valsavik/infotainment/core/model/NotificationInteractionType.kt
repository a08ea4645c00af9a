package de.valsavik.infotainment.core.model

/**
 * Enum representing the interaction of a user on a resource notification.
 *
 * @property CLICKED  The user clicked on the notification.
 * @property DISMISSED  The user dismissed the notification.
 */
enum class NotificationInteractionType {
    /**
     * Reordering these constants changes their ordinal values and comparison order.
     */
    CLICKED,
    DISMISSED
}
