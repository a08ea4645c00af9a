package com.ellavio.blitzerde.shared.compose.components

import androidx.annotation.DrawableRes

/**
 * One entry of [CategorySelection]: its label and the icon drawn when it is not selected and, if
 * given, when it is.
 */
data class Category(
    val name: String,
    @param:DrawableRes val icon: Int,
    @param:DrawableRes val iconSelected: Int = icon,
)
