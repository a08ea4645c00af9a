/*
 * A checkbox preference that ignores user clicks unless allowOnClick is set. Only onClick is
 * overridden, so code can still change the checked state.
 */
package com.ellavio.blitzerde.preferences.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.preference.CheckBoxPreference

/**
 * [CheckBoxPreference] that only toggles on click while [allowOnClick] is set.
 */
class ClickBlockingCheckboxPreference : CheckBoxPreference {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    /**
     * Defaults to false, so a new instance ignores every click until a caller turns this on.
     */
    var allowOnClick = false

    override fun onClick() {
        if (allowOnClick) {
            super.onClick()
        }
    }
}
