/*
 * Defines the in-app web pages as URL and title resource pairs; the redirect override scans
 * allInAppUrls in order to decide which navigation to reopen as an in-app page, and openInWebView
 * launches a chosen entry.
 */
package com.ellavio.blitzerde.activity.webview

import com.ellavio.blitzerde.R

/**
 * Provides all available URLs for the in-app web view.
 */
object InAppUrls {
    /**
     * No entry here sets a color, so each passes a null top-bar color to WebViewActivity.show.
     */
    val news = InAppUrl(R.string.url_news, R.string.drawer_service_news)
    val help = InAppUrl(R.string.url_help, R.string.drawer_service_help)
    val status = InAppUrl(R.string.url_status, R.string.drawer_start_status)
    val traffic = InAppUrl(R.string.url_traffic, R.string.drawer_service_traffic_condition)
    val contact = InAppUrl(R.string.url_contact, R.string.drawer_more_contact)
    val thanks = InAppUrl(R.string.url_thanks, R.string.drawer_more_thanks)
    val share = InAppUrl(R.string.url_share, R.string.drawer_more_share)
    val poiSearch = InAppUrl(R.string.url_poi_search, R.string.drawer_start_poi_search)

    val viewHelp = InAppUrl(R.string.url_settings_view_help, R.string.settings_view_title)
    val generalHelp = InAppUrl(R.string.url_settings_general_help, R.string.settings_general_title)
    val generalMoreHelp = InAppUrl(R.string.url_settings_general_more_help, R.string.settings_general_support_settings_title)
    val autoStartHelp = InAppUrl(R.string.url_settings_autostart_help, R.string.settings_auto_start_title)
    val warningsHelp = InAppUrl(R.string.url_settings_warnings_help, R.string.settings_warnings_title)
    val audioHelp = InAppUrl(R.string.url_settings_audio_help, R.string.settings_audio_title)
    val miniAppHelp = InAppUrl(R.string.url_settings_mini_app_help, R.string.settings_mini_app_title)
    val permissionHelp = InAppUrl(R.string.url_settings_permissions_help, R.string.settings_permissions_title)

    /**
     * Order matters: intercept takes the first entry whose URL string occurs in the navigated URL,
     * so if one URL contains another, the earlier entry wins. status, viewHelp and generalMoreHelp
     * are absent here, so intercept never matches them.
     */
    val allInAppUrls = listOf(
        news,
        help,
        traffic,
        contact,
        thanks,
        share,
        poiSearch,
        generalHelp,
        autoStartHelp,
        warningsHelp,
        audioHelp,
        miniAppHelp,
        permissionHelp,
    )
}
