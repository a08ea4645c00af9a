/*
 * Checkbox preference that ignores taps unless allowOnClick is true. The four constructors only
 * forward to CheckBoxPreference.
 */
package net.ixdavel.blitzerde.preferences.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.preference.CheckBoxPreference

class ClickBlockingCheckboxPreference : CheckBoxPreference {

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
     * False by default, so a tap changes nothing until a caller enables it. Code can still set the
     * checked state directly.
     */
    var allowOnClick = false

    override fun onClick() {
        if (allowOnClick) {
            super.onClick()
        }
    }

}
