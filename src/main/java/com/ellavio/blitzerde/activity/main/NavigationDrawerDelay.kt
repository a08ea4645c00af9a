/*
 * Closes the navigation drawer, waits 300 ms, then shows the drive cast sheet with "drawer" as its
 * source tag.
 */
package com.ellavio.blitzerde.activity.main

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

internal suspend fun MainActivity.closeDrawerAndShowDriveCast() {
    closeDrawer()
    delay(300.milliseconds)
    showDriveCast("drawer")
}
