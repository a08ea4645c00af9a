/*
 * Switch preference whose taps take effect only when a caller-supplied check approves them. The
 * same check can later clear a switch that no longer passes.
 */
package net.ixdavel.blitzerde.preferences.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.preference.SwitchPreference

class ClickBlockingSwitchPreference : SwitchPreference {

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?) : super(context)

    /**
     * The default always refuses, so the switch cannot be toggled by tapping until a lambda is
     * set.
     */
    var verifyOnClick: () -> Boolean = { false }

    override fun onClick() {
        if (verifyOnClick()) {
            super.onClick()
        }
    }

    /**
     * Can only turn the switch off, never on. If it is checked but verifyOnClick returns false, it
     * becomes unchecked. If it is unchecked, it stays unchecked whatever the lambda returns.
     */
    fun verifyCheckState() {
        isChecked = isChecked && verifyOnClick()
    }

}
