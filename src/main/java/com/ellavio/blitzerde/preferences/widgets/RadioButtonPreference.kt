/*
 * A checkbox preference drawn with a radio button widget. Both constructors set the widget layout.
 */
package com.ellavio.blitzerde.preferences.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.preference.CheckBoxPreference
import com.ellavio.blitzerde.R

/**
 * PreferenceView that has a radio-button.
 */
class RadioButtonPreference : CheckBoxPreference {
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setView()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        setView()
    }

    private fun setView() {
        widgetLayoutResource = R.layout.preference_widget_radiobutton
    }

    /**
     * A click on an already checked item returns early, so a click can select the item but never
     * clear it; unchecking has to happen in code.
     */
    override fun onClick() {
        if (isChecked)
            return

        super.onClick()
    }
}
