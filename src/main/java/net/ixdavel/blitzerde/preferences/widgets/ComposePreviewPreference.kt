/*
 * Holds a reference to the ComposeView in its layout, taken at each bind. Once the view exists,
 * setContent pushes composable content into it. Callers register a binding callback and call
 * setContent from it, because the view exists only after binding.
 */
package net.ixdavel.blitzerde.preferences.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import net.ixdavel.blitzerde.R

// Preference whose layout content must be set and updated externally using Compose.
class ComposePreviewPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {

    /**
     * Null until the first bind, and also null if the layout lacks a ComposeView with that id. It
     * is replaced on every bind, so it follows the current row view.
     */
    private var composeView: ComposeView? = null
    private var bindingCallback: (() -> Unit)? = null

    init {
        layoutResource = R.layout.preference_compose_preview
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        composeView = holder?.findViewById(R.id.preference_compose_view) as? ComposeView
        // Runs after composeView is updated, so setContent called from the callback reaches the
        // newly bound view.
        bindingCallback?.invoke()
    }

    fun setContent(content: @Composable () -> Unit) {
        // Before the first bind this call is dropped, because composeView is still null.
        composeView?.setContent(content = content)
    }

    fun setBindingCallback(callback: () -> Unit) {
        bindingCallback = callback
    }
}
