/*
 * Inflates one developer-info entry into a view, putting the title in one TextView and the lines,
 * joined by newlines, in another.
 */
@file:JvmName("DeveloperInfoFormatterKt")

package com.ellavio.blitzerde.shared.feature.info

import android.content.Context
import android.view.View
import android.widget.TextView

/**
 * The view is inflated without a parent, so the caller must attach it.
 */
fun Entry.toView(context: Context): View {
    return View.inflate(context, com.ellavio.blitzerde.shared.R.layout.developer_info_entry, null).also { entry ->
        entry.findViewById<TextView>(com.ellavio.blitzerde.shared.R.id.title).text = this.title
        entry.findViewById<TextView>(com.ellavio.blitzerde.shared.R.id.content).text = this.lines.joinToString("\n")
    }
}
