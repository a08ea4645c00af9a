/*
 * Binds a list of Entry values to rows of the entry_search layout in a RecyclerView. Each bind
 * fills the title, subtitle and distance texts, hiding any that end up empty. It loads an optional
 * Base64-encoded icon through Glide, with a drawable as placeholder, and wires the row and its
 * option button to the entry's callbacks. Holders are reused, so every bind sets visibility,
 * enabled state, image and listeners afresh; otherwise values from an earlier row would carry
 * over.
 */
package com.ellavio.blitzerde.views.navigation.search

import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.logging.AppLogger

class SearchAdapter(
    var entities: List<Entry> = emptyList()
) : RecyclerView.Adapter<SearchAdapter.ViewHolder>() {

    data class Entry(
        val title: String? = null,
        val subtitle: String? = null,
        @DrawableRes val defaultIcon: Int = 0,
        val richIcon: String? = null,
        val distance: String? = null,
        val onClick: (() -> Unit)? = null,
        @DrawableRes val optionIcon: Int? = null,
        val onOptionClicked: (() -> Unit)? = null
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.entry_search, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position outside entities binds nothing, so the holder keeps whatever it showed
        // before.
        entities.getOrNull(position)?.let { entity ->
            holder.title.applyText(entity.title)
            holder.subtitle.applyText(entity.subtitle)
            holder.distance.applyText(entity.distance)
            // The icon string is Base64-decoded into bytes for Glide. A missing richIcon, or one
            // that fails to decode, becomes null. The decode failure is logged, so bad icon data
            // does not abort the bind.
            Glide.with(holder.itemView.context)
                .load(entity.richIcon?.let { richIcon ->
                    try {
                        Base64.decode(richIcon.toByteArray(), Base64.DEFAULT)
                    } catch (exception: Exception) {
                        AppLogger.e { exception.toString() }
                        null
                    }
                })
                .placeholder(entity.defaultIcon)
                .circleCrop()
                .into(holder.icon)
            // The row stays clickable only when onClick is set. The listener is attached either
            // way and does nothing without a callback.
            with(holder.itemView) {
                setOnClickListener { entity.onClick?.let { it() } }
                isEnabled = entity.onClick != null
            }
            // A null optionIcon sets resource 0. The button is shown only when both an icon and a
            // callback exist.
            holder.option.setImageResource(entity.optionIcon ?: 0)
            holder.option.isVisible =
                entity.onOptionClicked != null && entity.optionIcon != null
            holder.option.setOnClickListener {
                entity.onOptionClicked?.let { it() }
            }
        }
    }

    /**
     * After setText, getText is empty for both null and "", so either input hides the view; any
     * other text shows it.
     */
    private fun TextView.applyText(text: String?) {
        setText(text)
        isVisible = getText().isNotEmpty()
    }

    override fun getItemCount() = entities.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
        val icon: ImageView = view.findViewById(R.id.icon)
        val distance: TextView = view.findViewById(R.id.distance)
        val option: ImageView = view.findViewById(R.id.option)
    }
}
