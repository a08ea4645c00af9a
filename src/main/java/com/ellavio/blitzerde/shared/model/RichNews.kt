/*
 * Holds one news item's title, link, subtitle and optional image link.
 */
package com.ellavio.blitzerde.shared.model

data class RichNews(
    val title: String,
    val url: String,
    val subtitle: String,
    val imageUrl: String?
)
