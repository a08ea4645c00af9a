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
    @DrawableRes icon: Int?,
    @StringRes private var titleRes: Int?,
    private val titleText: String?,
    @StringRes subtitle: Int?,
) {
    @DrawableRes var icon: Int? = icon
        private set
    @StringRes var subtitle: Int? = subtitle
        private set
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

    /** `Option(titleRes, subtitleRes)` has the signature of `Option(drawableRes, titleRes)`: a string first is the title. */
    internal fun resolve(context: Context) = apply {
        val first = icon ?: return@apply
        if (subtitle == null && context.resources.getResourceTypeName(first) == "string") {
            subtitle = titleRes; titleRes = first; icon = null
        }
    }
}
