package com.ellavio.blitzerde.shared

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull

/**
 * The Compose nodes under this view, laid out first as the Compose test rule does: Robolectric
 * marks only activity windows visible, and Compose lays out changed content (a sheet's new rows or
 * tab) when it draws, which a dialog's window never does here.
 */
fun View.composeNodes(): List<SemanticsNode> = when (this) {
    is ViewRootForTest -> {
        measureAndLayoutForTest()
        semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).composeNodes() }
    else -> emptyList()
}

/** The texts the Compose nodes under this view show. */
fun View.texts(): List<String> =
    composeNodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
