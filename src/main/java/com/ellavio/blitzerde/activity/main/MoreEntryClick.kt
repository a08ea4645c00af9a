/*
 * Handles a tap on an entry of the "more" drawer section: after a short pause it opens the in-app
 * web page that belongs to the chosen entry.
 */
package com.ellavio.blitzerde.activity.main

import com.ellavio.blitzerde.activity.main.drawer.navigation.MoreEntryFragment
import com.ellavio.blitzerde.activity.webview.InAppUrls
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import kotlinx.coroutines.delay

internal suspend fun MainActivity.moreEntryClicked(entry: MoreEntryFragment.Entry) {
    // Suspends for 300 ms before acting, so the tap response comes after this pause.
    delay(300L)

    when (entry) {
        // THANKS and SHARE each load their own InAppUrls entry into the web view.
        MoreEntryFragment.Entry.THANKS -> openWebView(InAppUrls.thanks)
        MoreEntryFragment.Entry.SHARE -> openWebView(InAppUrls.share)
        MoreEntryFragment.Entry.RATE -> BlitzerdeNotification.showToast("Not yet implemented")
    }
}
