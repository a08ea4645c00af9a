package de.valsavik.infotainment.core

import kotlin.time.Duration.Companion.seconds

/**
 * Snooze lengths, in minutes as the _MIN suffix states.
 */
const val SNOOZE_DURATION_SHORT_MIN = 15
const val SNOOZE_DURATION_LONG_MIN = 30

private const val TAG = "InfotainmentComponent"

internal val PLAYBACK_SETTINGS_DEBOUNCE = 1.seconds
