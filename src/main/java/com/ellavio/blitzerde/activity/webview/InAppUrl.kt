/*
 * Pairs a URL string resource with a title and optional top-bar color.
 */
package com.ellavio.blitzerde.activity.webview

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

data class InAppUrl(@StringRes val url: Int, @StringRes val title: Int, @ColorRes val color: Int? = null)
