/*
 * Holds a process-wide metric sink. The domain helpers build an event name and property map, and
 * each of them ends in capture. capture adds the registered static properties and forwards the
 * result to the attached InfotainmentComponent. register and attach set the shared state that
 * capture reads, so metrics sent before attach are only logged and dropped.
 */
package de.valsavik.infotainment.core.metrics

import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.logger.SdkLogger

object MetricDispatcher {

    private const val TAG = "MetricDispatcher"
    /**
     * Set by attach; while it is null, capture drops every metric.
     */
    private var infotainmentComponent: InfotainmentComponent? = null
    /**
     * register replaces this map as a whole instead of changing it, so a capture on another thread
     * reads either the old map or the new one.
     */
    @Volatile
    private var staticProperties: Map<String, Any> = emptyMap()

    internal fun attach(infotainmentComponent: InfotainmentComponent) {
        // Later calls are ignored, so the first attached component stays in use.
        if (this.infotainmentComponent == null) {
            this.infotainmentComponent = infotainmentComponent
        }
    }

    /**
     * Registers stable properties that should be sent with every metric.
     */
    fun register(key: String, value: Any) {
        // The lock keeps two concurrent registers from losing each other's key. Registering an
        // existing key replaces its value: premiumUser=false followed by premiumUser=true leaves
        // true.
        synchronized(this) {
            staticProperties = staticProperties + (key to value)
        }
    }

    // Domain-specific API

    fun screenView(
        screen: String,
        properties: Map<String, Any> = emptyMap(),
    ) {
        // Property order decides collisions: track puts action first, then screen, then the
        // caller's extras. A caller key named screen or action therefore overrides the one built
        // here.
        track(
            domain = Domain.SCREEN,
            action = Action.VIEW,
            properties = mapOf(PropertyKeys.SCREEN to screen) + properties,
        )
    }

    fun screenLeave(
        screen: String,
        properties: Map<String, Any> = emptyMap(),
    ) {
        track(
            domain = Domain.SCREEN,
            action = Action.LEAVE,
            properties = mapOf(PropertyKeys.SCREEN to screen) + properties,
        )
    }

    fun dialogView(
        dialog: String,
        properties: Map<String, Any> = emptyMap(),
    ) {
        track(
            domain = Domain.DIALOG,
            action = Action.VIEW,
            properties = mapOf(PropertyKeys.DIALOG to dialog) + properties,
        )
    }

    fun dialogClose(
        dialog: String,
        properties: Map<String, Any> = emptyMap(),
    ) {
        // Closing a dialog is recorded with the same leave action as leaving a screen.
        track(
            domain = Domain.DIALOG,
            action = Action.LEAVE,
            properties = mapOf(PropertyKeys.DIALOG to dialog) + properties,
        )
    }

    fun click(
        source: String,
        element: String,
        properties: Map<String, Any> = emptyMap(),
    ) {
        // Goes straight to capture, so click events carry element and source but no action
        // property.
        capture(
            event = "click",
            properties = mapOf(
                PropertyKeys.ELEMENT to element,
                PropertyKeys.SOURCE to source,
            ) + properties,
        )
    }

    fun notification(
        action: String,
        type: String,
        properties: Map<String, Any> = emptyMap(),
    ) {
        // action is passed through unchecked; the show, click and dismiss helpers below supply the
        // Action constants.
        track(
            domain = Domain.NOTIFICATION,
            action = action,
            properties = mapOf(PropertyKeys.TYPE to type) + properties,
        )
    }

    fun notificationShow(
        type: String,
        properties: Map<String, Any> = emptyMap(),
    ) {
        notification(
            action = Action.SHOW,
            type = type,
            properties = properties,
        )
    }

    fun notificationClick(
        type: String,
        properties: Map<String, Any> = emptyMap(),
    ) {
        notification(
            action = Action.CLICK,
            type = type,
            properties = properties,
        )
    }

    fun notificationDismiss(
        type: String,
        properties: Map<String, Any> = emptyMap(),
    ) {
        notification(
            action = Action.DISMISS,
            type = type,
            properties = properties,
        )
    }

    fun playback(
        action: String,
        properties: Map<String, Any> = emptyMap(),
    ) {
        // Playback and purchase events add only the action, leaving all other properties to the
        // caller.
        track(
            domain = Domain.PLAYBACK,
            action = action,
            properties = properties,
        )
    }

    fun purchase(
        action: String,
        properties: Map<String, Any> = emptyMap(),
    ) {
        track(
            domain = Domain.PURCHASE,
            action = action,
            properties = properties,
        )
    }

    // Generic API

    private fun track(
        domain: String,
        action: String,
        properties: Map<String, Any> = emptyMap(),
    ) {
        capture(
            event = domain,
            properties = mapOf(PropertyKeys.ACTION to action) + properties,
        )
    }

    /**
     * Also public, so code can send events outside the fixed domains directly, as click and
     * MetricBaselineCollector do.
     */
    fun capture(
        event: String,
        properties: Map<String, Any> = emptyMap(),
    ) {
        SdkLogger.d(TAG) { "Captured [$event] with properties: $properties" }
        // Caller properties are added after the static ones and win on a shared key: static
        // {premiumUser=true} with properties {premiumUser=false} sends premiumUser=false.
        infotainmentComponent?.increaseMetric(event, staticProperties + properties)
            ?: SdkLogger.i(TAG) { "Tried to increase metric '$event' but InfotainmentComponent is null" }
    }

    private object Domain {
        const val SCREEN = "screen"
        const val DIALOG = "dialog"
        const val NOTIFICATION = "notification"
        const val PURCHASE = "purchase"
        const val PLAYBACK = "playback"
    }

    /**
     * Public so callers can use the same key names in the extra properties they pass.
     */
    object PropertyKeys {
        // Generic properties
        const val ACTION = "action"

        // Source / target
        const val SOURCE = "source"
        const val TARGET = "target"
        const val ELEMENT = "element"
        const val CHANNEL_ID = "channelId"
        const val RESOURCE_ID = "resourceId"

        // Type
        const val TYPE = "type"

        // Screen / dialog properties
        const val SCREEN = "screen"
        const val DIALOG = "dialog"

        // List item properties
        const val ITEM_INDEX = "itemIndex"
        const val SELECTION = "selection"

        // Notification properties
        const val NOTIFICATION_ID = "notificationId"
        const val NOTIFICATION_ROUTE = "route"
        const val NOTIFICATION_ACTION_ID = "actionId"

        // Purchase properties
        const val PURCHASE_PACKAGE_ID = "packageId"

        // Rating / state
        const val RATING = "rating"
        const val UNKNOWN = "unknown"
        const val ACTIVE = "active"
    }

    object Action {
        const val VIEW = "view"
        const val LEAVE = "leave"
        const val CLICK = "click"
        const val SHOW = "show"
        const val DISMISS = "dismiss"
    }
}
