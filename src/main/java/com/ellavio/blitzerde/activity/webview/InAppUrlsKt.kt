/*
 * Opens an in-app URL in WebViewActivity, resolving its string and color resources with the given
 * context.
 */
@file:JvmName("InAppUrlsKt")

package com.ellavio.blitzerde.activity.webview

import android.content.Context

fun InAppUrl.openInWebView(context: Context) = WebViewActivity.show(
    context,
    url = context.getString(this.url),
    title = context.getString(this.title),
    topBarColor = this.color?.let { context.getColor(it) },
)
