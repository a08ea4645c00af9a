/*
 * Extensions on the car app ItemList.Builder that add settings rows, some only when a predicate
 * holds. Each one returns the builder so that calls can be chained.
 */
package com.ellavio.blitzerde.androidauto.screen.settings.utils

import androidx.car.app.model.ItemList
import androidx.car.app.model.Row
import androidx.car.app.model.Toggle
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

/**
 * The predicate is evaluated once, at the call. A false result returns the builder unchanged.
 */
fun ItemList.Builder.addToggleRowIf(
    title: String,
    preferenceKey: Int,
    text: String? = null,
    enabled: Boolean = true,
    onClick: ((Boolean) -> Unit)? = null,
    predicate: () -> Boolean
): ItemList.Builder =
    if (predicate()) addToggleRow(title, preferenceKey, text, enabled, onClick) else this

/**
 * The checked state is read from the preference once, when the row is built. When the toggle
 * changes, it writes the new value back before calling onClick, so onClick already sees the stored
 * value.
 */
fun ItemList.Builder.addToggleRow(
    title: String,
    preferenceKey: Int,
    text: String? = null,
    enabled: Boolean = true,
    onClick: ((Boolean) -> Unit)? = null
): ItemList.Builder {

    val row = Row.Builder()
        .setTitle(title)
        .apply { text?.takeIf { it.isNotBlank() }?.let { addText(it) } }
        .setToggle(
            Toggle.Builder {
                PreferenceDelegate.putBoolean(preferenceKey, it)
                onClick?.invoke(it)
            }
                .setChecked(PreferenceDelegate.getBoolean(preferenceKey))
                .build()
        )
        .setEnabled(enabled)
        .build()

    return addItem(row)
}

fun ItemList.Builder.addItemIf(row: Row, predicate: () -> Boolean): ItemList.Builder =
    if (predicate()) addItem(row) else this
