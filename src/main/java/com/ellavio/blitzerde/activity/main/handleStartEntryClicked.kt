/*
 * Dispatches a clicked start entry after a 300 ms pause. The classic and map entries notify the
 * view model, and traffic, status and POI search open in-app web pages. Being a suspend function,
 * it must run in a coroutine.
 */
package com.ellavio.blitzerde.activity.main

import com.ellavio.blitzerde.activity.main.drawer.navigation.StartEntryFragment
import com.ellavio.blitzerde.activity.webview.InAppUrls
import kotlinx.coroutines.delay

@Suppress("MagicNumber")
internal suspend fun handleStartEntryClicked(entry: StartEntryFragment.Entry, activity: MainActivity) {
    delay(timeMillis = 300)
    when (entry) {
        StartEntryFragment.Entry.CLASSIC -> activity.viewModel.onOpenClassicViewClicked()
        StartEntryFragment.Entry.MAP -> activity.viewModel.onOpenMapViewClicked()
        StartEntryFragment.Entry.TRAFFIC -> activity.openWebView(InAppUrls.traffic, true, true)
        StartEntryFragment.Entry.STATUS -> activity.openWebView(InAppUrls.status, showToolbar = true)
        StartEntryFragment.Entry.POI_SEARCH -> activity.openWebView(InAppUrls.poiSearch)
        // The view model is notified before the mini app is shown.
        StartEntryFragment.Entry.MINI_APP -> {
            activity.viewModel.onOpenMiniAppClicked()
            activity.showMiniApp(true)
        }
    }
}
