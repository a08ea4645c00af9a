/*
 * One menu entry: string and drawable resource ids and a click action, which does nothing by
 * default.
 */
package com.ellavio.blitzerde.screens.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal data class MenuItem(
    @StringRes val text: Int,
    @DrawableRes val iconRes: Int,
    val onClick: () -> Unit = {}
)
