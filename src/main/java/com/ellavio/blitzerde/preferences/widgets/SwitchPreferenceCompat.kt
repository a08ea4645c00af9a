/*
 * A switch preference that uses the app's own row and widget layouts and binds its switch itself.
 * On each bind it detaches the old listener, copies the checked state and on/off labels onto the
 * widget, then attaches a listener. That listener sends user toggles through callChangeListener
 * and flips the widget back when the change is refused.
 */
package com.ellavio.blitzerde.preferences.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.CompoundButton

import androidx.appcompat.widget.SwitchCompat
import androidx.preference.PreferenceViewHolder

import com.ellavio.blitzerde.R

class SwitchPreferenceCompat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.preference.SwitchPreferenceCompat(context, attrs, defStyleAttr) {

    /**
     * Both layouts are replaced, and no icon space is reserved, so rows line up without a leading
     * gap.
     */
    init {
        widgetLayoutResource = R.layout.preference_widget_switch_compat
        layoutResource = R.layout.switch_preference_compat
        isIconSpaceReserved = false
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The switch is looked up by the app's own id in the replaced layout. If the view is not
        // found, nothing is synced.
        val widget = holder.findViewById(R.id.switchWidget)
        if (widget != null) {
            syncSwitchView(widget)
        }
    }

    private fun syncSwitchView(view: View) {
        if (view is SwitchCompat) {
            // The listener is removed before setChecked so that setting the state from code does
            // not fire onCheckedChanged and call the change listener again.
            view.setOnCheckedChangeListener(null)
        }
        if (view is Checkable) {
            view.setChecked(mChecked)
        }
        if (view is SwitchCompat) {
            view.textOn = switchTextOn
            view.textOff = switchTextOff
            view.setOnCheckedChangeListener { buttonView, isChecked ->
                onCheckedChanged(buttonView, isChecked)
            }
        }
    }

    private fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // When callChangeListener returns false, the widget is set back to its previous state and
        // the stored preference is left unchanged.
        if (!callChangeListener(isChecked)) {
            buttonView.isChecked = !isChecked
            return
        }
        // Accepting the change goes through the preference's isChecked setter, which stores the
        // new value rather than only updating the view.
        this.isChecked = isChecked
    }
}
