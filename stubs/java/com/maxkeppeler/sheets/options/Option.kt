// Stands in for com.maxkeppeler.sheets:options (Option), which is not served; only the members the
// app calls.
package com.maxkeppeler.sheets.options

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One choice of an [OptionsSheet]: an optional icon, a title (resource or text) and an optional
 * subtitle, preselected or disabled through [selected] and [disabled].
 */
class Option private constructor(
    @param:DrawableRes val icon: Int?,
    @param:StringRes private val titleRes: Int?,
    private val titleText: String?,
    @param:StringRes val subtitle: Int?,
) {
    constructor(@DrawableRes drawableRes: Int, @StringRes titleRes: Int) : this(drawableRes, titleRes, null, null)
    constructor(@StringRes titleRes: Int) : this(null, titleRes, null, null)
    constructor(title: String) : this(null, null, title, null)
    constructor(@DrawableRes icon: Int, @StringRes title: Int, @StringRes subtitle: Int?) : this(icon, title, null, subtitle)
    constructor(@DrawableRes icon: Int, title: String, @StringRes subtitle: Int?) : this(icon, null, title, subtitle)

    var selected: Boolean = false
        private set
    var disabled: Boolean = false
        private set

    fun selected(selected: Boolean): Option = apply { this.selected = selected }

    fun disabled(disabled: Boolean): Option = apply { this.disabled = disabled }

    fun getTitle(context: Context): String = titleText ?: context.getString(titleRes!!)
}
