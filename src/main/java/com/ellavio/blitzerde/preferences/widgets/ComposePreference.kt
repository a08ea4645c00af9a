/*
 * A preference that hosts Jetpack Compose content inside its layout. Content passed to setContent
 * is kept and applied again on every bind. It therefore shows up whether it is set before the view
 * exists or after, and it survives the list rebinding the preference to a new view.
 */
package com.ellavio.blitzerde.preferences.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.ellavio.blitzerde.R

class ComposePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : Preference(context, attrs, defStyleAttr) {

    /**
     * Holds the most recently bound view. It is null before the first bind, and also when the
     * layout lacks a ComposeView with that id, because the cast uses as?.
     */
    private var composeView: ComposeView? = null
    private var content: (@Composable () -> Unit)? = null

    init {
        layoutResource = R.layout.preference_compose
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        this.composeView = holder.findViewById(R.id.preference_compose_view) as? ComposeView
        content?.let { content ->
            this.composeView?.setContent { content() }
        }
    }

    /**
     * The content is always stored for onBindViewHolder, which may run before or after this call,
     * and goes straight to a view already bound.
     */
    fun setContent(content: @Composable () -> Unit) {
        this.content = content
        composeView?.setContent(content)
    }
}
