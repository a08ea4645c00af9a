/*
 * Shows search results in a RecyclerView, where each row is built from an Entry that carries its
 * texts, icons and callbacks. Binding fills the text views and hides any whose text is null or
 * empty. It loads an optional Base64 image through Glide with a drawable placeholder, then wires
 * the row and its option button to the entry's callbacks. The entities list is public and can be
 * reassigned, and it is read on every bind and count. A new list therefore appears only after the
 * RecyclerView is notified of the change.
 */
package net.ixdavel.blitzerde.views.navigation.search

import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import net.ixdavel.blitzerde.R
import net.ixdavel.multiplatform.core.logging.GMLog

class SearchAdapter(
        var entities: List<Entry> = listOf()
) : RecyclerView.Adapter<SearchAdapter.ViewHolder>() {

    data class Entry(
            val title: String? = null,
            val subtitle: String? = null,
            @DrawableRes val defaultIcon: Int = 0,
            val richIcon: String? = null,
            val distance: String? = null,
            val onClick: (() -> Unit)? = null,
            @DrawableRes val optionIcon: Int? = null,
            val onOptionClicked: (() -> Unit)? = null,
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.entry_search, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position outside the list leaves the holder as it was instead of throwing.
        val entry = entities.getOrNull(position) ?: return

        holder.title.applyText(entry.title)
        holder.subtitle.applyText(entry.subtitle)
        holder.distance.applyText(entry.distance)

        // richIcon is decoded as Base64 text. A null richIcon, or a decoding failure (which is
        // logged), gives Glide a null model, and defaultIcon then serves as the placeholder.
        Glide.with(holder.itemView.context)
                .load(
                        try {
                            entry.richIcon?.toByteArray()?.let { Base64.decode(it, Base64.DEFAULT) }
                        } catch (ex: Exception) {
                            GMLog.e(ex.toString())
                            null
                        }
                )
                .placeholder(entry.defaultIcon)
                .circleCrop()
                .into(holder.icon)

        // The listener is replaced on every bind, so a recycled row never keeps the action of an
        // earlier entry. A row with no onClick is disabled so that it does not react to taps.
        holder.itemView.setOnClickListener { entry.onClick?.invoke() }
        holder.itemView.isEnabled = entry.onClick != null

        // When optionIcon is null, resource 0 clears the image, so a recycled row shows no stale
        // icon.
        holder.option.setImageResource(entry.optionIcon ?: 0)
        // The option button shows only when both the icon and its callback are present.
        holder.option.visibility = if (entry.onOptionClicked != null && entry.optionIcon != null) View.VISIBLE else View.GONE
        holder.option.setOnClickListener { entry.onOptionClicked?.invoke() }
    }

    private fun TextView.applyText(text: String?) {
        this.text = text
        // The view's own text is checked after assignment because TextView stores null as empty
        // text, so null and "" both hide the view.
        visibility = if (this.text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun getItemCount() = entities.size

    /**
     * Looks up the row's child views once per inflated layout, so later rebinding reuses them.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
        val icon: ImageView = view.findViewById(R.id.icon)
        val distance: TextView = view.findViewById(R.id.distance)
        val option: ImageView = view.findViewById(R.id.option)
    }
}
