/*
 * Handles a tap on a service drawer entry. After a 300 ms pause it opens a web view, or the rating
 * screen for RATE. For NEWS it builds the URL itself so that it can carry a source marker.
 */
package com.ellavio.blitzerde.activity.main

import com.ellavio.blitzerde.activity.main.drawer.navigation.ServiceEntryFragment
import com.ellavio.blitzerde.activity.webview.InAppUrls
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import kotlinx.coroutines.delay
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

internal suspend fun MainActivity.serviceEntryClicked(entry: ServiceEntryFragment.Entry) {
    delay(300L)

    when (entry) {
        ServiceEntryFragment.Entry.NEWS -> {
            // Both title and url hold string resource ids, which are resolved through the
            // activity's getString.
            val title = InAppUrls.news.title.let(this::getString)
            // Parses the resolved news URL and appends source=drawer as an encoded query
            // parameter, so a page reached from the drawer can be told apart from one opened
            // elsewhere.
            val url = InAppUrls.news.url.let(this::getString).toHttpUrlOrNull()
                ?.newBuilder()
                ?.addEncodedQueryParameter("source", "drawer")
                ?.build()

            openWebView(title, "$url")
        }
        ServiceEntryFragment.Entry.HELP -> openWebView(InAppUrls.help)
        ServiceEntryFragment.Entry.RATE -> openRatingFragment()
        // CONTACT is the only entry here that passes loadOverride = true to openWebView.
        ServiceEntryFragment.Entry.CONTACT -> openWebView(InAppUrls.contact, loadOverride = true)
        else -> BlitzerdeNotification.showToast("Not yet implemented")
    }
}
