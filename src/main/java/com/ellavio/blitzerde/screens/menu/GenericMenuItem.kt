/*
 * Holds one menu entry's title, icon, optional summary and click action.
 */
package com.ellavio.blitzerde.screens.menu

import androidx.annotation.DrawableRes

data class GenericMenuItem(
    val title: String,
    @DrawableRes val iconRes: Int,
    val description: String? = null,
    val onClick: () -> Unit = {}
)
