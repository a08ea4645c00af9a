/*
 * A preference that hosts Compose content but, unlike ComposePreference, does not keep it.
 * setContent only reaches a view that is already bound, so callers register a binding callback and
 * set content from inside it.
 */
package com.ellavio.blitzerde.preferences.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.ellavio.blitzerde.R

class ComposePreviewPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : Preference(context, attrs, defStyleAttr) {

    private var composeView: ComposeView? = null
    private var bindingCallback: (() -> Unit)? = null

    init {
        layoutResource = R.layout.preference_compose_preview
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        this.composeView = holder.findViewById(R.id.preference_compose_view) as? ComposeView
        // Runs after composeView is assigned, so a setContent call made from the callback reaches
        // the newly bound view.
        bindingCallback?.invoke()
    }

    /**
     * Content set before the first bind is dropped, not queued.
     */
    fun setContent(content: @Composable () -> Unit) {
        composeView?.let {
            it.setContent(content)
        }
    }

    fun setBindingCallback(callback: () -> Unit) {
        bindingCallback = callback
    }
}
