/*
 * A switch preference that runs a check supplied by the caller before toggling on click. It can
 * also drop a checked state that the check no longer allows.
 */
package com.ellavio.blitzerde.preferences.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.preference.SwitchPreference

/**
 * [SwitchPreference] that only toggles on click when [verifyOnClick] returns true.
 */
class ClickBlockingSwitchPreference : SwitchPreference {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    /**
     * The default lambda returns false, so clicks do nothing until a caller replaces it.
     */
    var verifyOnClick: () -> Boolean = { false }

    override fun onClick() {
        if (verifyOnClick()) {
            super.onClick()
        }
    }

    /**
     * This can only switch off, never on: a checked switch whose check fails becomes unchecked. An
     * unchecked switch stays unchecked without calling verifyOnClick, because && short-circuits.
     */
    fun verifyCheckState() {
        isChecked = isChecked && verifyOnClick()

    }
}
