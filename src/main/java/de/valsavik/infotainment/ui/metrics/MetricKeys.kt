/*
 * Holds the string keys that UI code passes to MetricDispatcher.increaseMetric, either directly or
 * through Modifier.clickableWithMetric, along with the names used for the property pairs attached
 * to a metric. Keys are grouped in nested objects by kind of event. Apart from Lifecycle and
 * Property, each value starts with a dotted prefix that matches its group (view., click.,
 * navigate., car.view., car.click., dispatch.), so metrics can be filtered by prefix. Because
 * these are const vals, the strings are inlined at each call site at compile time, so a changed
 * value only reaches code that is recompiled.
 */
package de.valsavik.infotainment.ui.metrics

object MetricKeys {
    /**
     * This is the only group whose value does not begin with its group name: the key is just
     * "session.start".
     */
    object Lifecycle {
        const val SESSION_START = "session.start"
    }

    /**
     * Each _DISMISS key is the key of its own view with ".dismiss" added. For example,
     * "view.dialog.quick.poll" becomes "view.dialog.quick.poll.dismiss", so a prefix match on a
     * view key also catches its dismiss key.
     */
    object View {
        const val VIEW_MAIN = "view.main"
        const val VIEW_CHANNEL = "view.channel"
        const val VIEW_RESOURCE = "view.resource"
        const val VIEW_PURCHASE_OPTIONS = "view.purchase.options"
        const val VIEW_PURCHASE_CONFIRMATION = "view.purchase.confirmation"
        const val VIEW_HISTORY = "view.history"
        const val VIEW_ONBOARDING = "view.onboarding"

        const val VIEW_DIALOG_AUDIO = "view.dialog.audio"
        const val VIEW_DIALOG_QUICK_POLL = "view.dialog.quick.poll"
        const val VIEW_DIALOG_REPORT_RESOURCE = "view.dialog.report.resource"
        const val VIEW_DIALOG_FEEDBACK_DISABLE = "view.dialog.feedback.disable"

        const val VIEW_PURCHASE_CONFIRMATION_DISMISS = "view.purchase.confirmation.dismiss"
        const val VIEW_DIALOG_QUICK_POLL_DISMISS = "view.dialog.quick.poll.dismiss"
    }

    /**
     * These keys fit the metricKey parameter of clickableWithMetric, which raises the metric
     * before it runs the click handler.
     */
    object Click {
        // drawer entries
        const val BUTTON_DRAWER = "click.button.drawer"
        const val BUTTON_MAP = "click.button.map"
        const val BUTTON_HISTORY = "click.button.history"
        const val BUTTON_AUDIO = "click.button.audio"
        const val BUTTON_SETTINGS = "click.button.settings"
        const val BUTTON_SURVEY = "click.button.survey"
        const val BUTTON_FEEDBACK = "click.button.feedback"

        // premium
        const val BUTTON_PURCHASE = "click.button.purchase"
        const val BUTTON_PURCHASE_PACKAGE_GET = "click.button.purchase.package.get"

        // channel player
        const val BUTTON_CHANNEL_PLAYER_PLAY = "click.button.channel.player.play"
        const val BUTTON_CHANNEL_PLAYER_PAUSE = "click.button.channel.player.pause"
        const val BUTTON_CHANNEL_RATE = "click.button.channel.rate"
        const val BUTTON_CHANNEL_STATE = "click.button.channel.state"

        // resource player
        const val BUTTON_RESOURCE_PLAYER_PLAY = "click.button.resource.player.play"
        const val BUTTON_RESOURCE_PLAYER_PAUSE = "click.button.resource.player.pause"
        const val BUTTON_RESOURCE_RATE = "click.button.resource.rate"

        // big player
        const val BUTTON_PLAYER_CANCEL = "click.button.player.big.cancel"
        const val BUTTON_PLAYER_RATE = "click.button.player.big.rate"

        // history
        const val BUTTON_HISTORY_RATE = "click.button.history.rate"

        // feedback
        const val ITEM_FEEDBACK_DISABLE = "click.item.dialog.feedback.disable"

        // notifications
        const val NOTIFICATION_ANNOUNCEMENT_APP = "click.notification.announcement.app"
        const val NOTIFICATION_ANNOUNCEMENT_CAR = "click.notification.announcement.car"
        const val NOTIFICATION_PLAYBACK_STOP = "click.notification.playback.stop"
        const val NOTIFICATION_PLAYBACK_SNOOZE = "click.notification.playback.snooze"
        const val NOTIFICATION_PLAYBACK_MANUAL_PLAY = "click.notification.playback.manual.play"
        const val NOTIFICATION_PLAYBACK_MANUAL_DISMISS = "click.notification.playback.manual.dismiss"

        // audio dialog
        const val OPTION_AUDIO_PLAYBACK_MODE = "click.dialog.audio.playback.mode"
        const val OPTION_AUDIO_ON = "click.dialog.audio.on"
        const val OPTION_AUDIO_OFF_SESSION = "click.dialog.audio.off.session"
        const val OPTION_AUDIO_OFF_SNOOZE = "click.dialog.audio.off.snooze"
        const val OPTION_AUDIO_OFF = "click.dialog.audio.off"

        // onboarding and refresh
        const val BUTTON_ONBOARDING_NEXT = "click.button.onboarding.next"
        const val BUTTON_ONBOARDING_ACTIVATE_CHANNELS = "click.button.onboarding.activate.channels"
        const val BUTTON_ONBOARDING_LATER = "click.button.onboarding.later"
        const val BUTTON_CHANNELS_REFRESH = "click.button.channels.refresh"

        // purchase
        const val ENTRY_PURCHASE_OPTIONS = "click.entry.purchase.option"

        // channel/history entries
        const val ENTRY_CHANNEL = "click.entry.channel"
        const val ENTRY_HISTORY = "click.entry.history"

        // notification
        const val NOTIFICATION_REMOTE_CLICK = "click.notification.remote"
    }

    object Navigate {
        const val DISMISS = "navigate.dismiss"
    }

    /**
     * Inside Car, the nested View and Click hide the outer objects with the same names, so code in
     * this scope must write MetricKeys.View to reach the phone-side keys. Every value here starts
     * with "car.": Car.View.VIEW_MAIN is "car.view.main", while View.VIEW_MAIN is "view.main".
     */
    object Car {
        object View {
            const val VIEW_MAIN = "car.view.main"
            const val VIEW_MAIN_CLOSE = "car.view.main.close"

            const val VIEW_CHANNEL_SELECTION = "car.view.channel.selection"
            const val VIEW_CHANNEL_SELECTION_CLOSE = "car.view.channel.selection.close"

            /**
             * The value is "car.view.dialog.audio", which is the phone-side VIEW_DIALOG_AUDIO
             * value with "car." in front, even though the constant name says SELECTION.
             */
            const val VIEW_SELECTION_AUDIO = "car.view.dialog.audio"

            const val VIEW_PAYWALL = "car.view.paywall"
            const val VIEW_PAYWALL_CLOSE = "car.view.paywall.close"

            const val VIEW_ONBOARDING = "car.view.onboarding"
            const val VIEW_ONBOARDING_CLOSE = "car.view.onboarding.close"
        }

        object Click {
            // main buttons
            const val BUTTON_AUDIO = "car.click.button.audio"
            const val BUTTON_CHANNEL_STATE = "car.click.button.channel.state"
            const val BUTTON_PLAYBACK_MODE = "car.click.button.playback.mode"

            // audio dialog options
            const val OPTION_AUDIO_OFF = "car.click.dialog.audio.off"
            const val OPTION_AUDIO_OFF_SESSION = "car.click.dialog.audio.off.session"
            const val OPTION_AUDIO_OFF_SNOOZE = "car.click.dialog.audio.off.snooze"
            const val OPTION_AUDIO_ON = "car.click.dialog.audio.on"

            // settings entry
            const val ENTRY_SETTINGS_DRIVECAST = "car.click.entry.settings.drivecast"

            const val BUTTON_PAYWALL_SWITCH_TO_APP = "car.click.button.paywall.switch.to.app"
            const val BUTTON_PAYWALL_CLOSE = "car.click.button.paywall.close"

            const val BUTTON_ONBOARDING_ACTIVATE_CHANNELS = "car.click.button.onboarding.activate.channels"
            const val BUTTON_ONBOARDING_NEXT = "car.click.button.onboarding.next"
            const val BUTTON_ONBOARDING_LATER = "car.click.button.onboarding.later"

        }
    }

    /**
     * NOTIFICATION_MANUAL_PLAYBACK's value extends NOTIFICATION_PLAYBACK's value with ".manual",
     * and NOTIFICATION_REMOTE_DISMISS extends NOTIFICATION_REMOTE's value with ".dismiss", so a
     * prefix match on the shorter key also counts the longer one.
     */
    object Dispatch {
        const val NOTIFICATION_ANNOUNCEMENT = "dispatch.notification.announcement"
        const val NOTIFICATION_PLAYBACK = "dispatch.notification.playback"
        const val NOTIFICATION_MANUAL_PLAYBACK = "dispatch.notification.playback.manual"
        const val NOTIFICATION_REMOTE = "dispatch.notification.remote"
        const val NOTIFICATION_REMOTE_DISMISS = "dispatch.notification.remote.dismiss"
        const val NOTIFICATION_SURVEY = "dispatch.notification.survey"
    }

    /**
     * These names are the first element of each property pair, for example Property.CHANNEL_ID to
     * 42. increaseMetric turns the pairs into a map with toMap, so if the same name appears twice,
     * only the later pair's value is kept.
     */
    object Property {
        const val CHANNEL_ID = "channelId"
        const val RESOURCE_ID = "resourceId"
        const val ITEM_INDEX = "itemIndex"
        const val QUICK_POLL_ID = "quickPollId"
        /**
         * The property name that is reported is the bare "id", not something that names the
         * notification.
         */
        const val NOTIFICATION_ID = "id"
        const val ACTIVE = "active"
        const val SELECTION = "selection"
        const val NOTIFICATION_ROUTE = "route"
        const val PURCHASE_PACKAGE_ID = "packageId"
    }
}
