/*
 * Pairs a text label with an optional drawable resource id for its icon.
 */
package com.ellavio.blitzerde.shared.compose.components.dialog

import androidx.annotation.DrawableRes

data class Item(val text: String, @DrawableRes val iconRes: Int? = null)
