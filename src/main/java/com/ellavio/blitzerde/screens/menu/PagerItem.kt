/*
 * Holds the text for one pager page; imageUrl may be absent.
 */
package com.ellavio.blitzerde.screens.menu

data class PagerItem(
    val title: String,
    val description: String,
    val imageUrl: String? = null,
)
