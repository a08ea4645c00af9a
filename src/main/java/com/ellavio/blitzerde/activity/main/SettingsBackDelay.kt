/*
 * Waits 100 ms and then reports the settings back click to the view model.
 */
package com.ellavio.blitzerde.activity.main

import kotlinx.coroutines.delay

internal suspend fun MainActivity.settingsBackDelay() {
    delay(100L)
    viewModel.onSettingsBackClicked()
}
