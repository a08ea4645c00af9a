package com.ellavio.blitzerde.shared

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Robolectric clears the main looper and the Choreographer's callbacks between tests, but Compose's
 * main-thread dispatcher lives for the whole run: when a test ended with one of its frames waiting,
 * it still counts that frame as scheduled, never asks for another, and every later composition
 * stalls. This clears those marks and asks for a frame, so the waiting work runs.
 */
private fun wakeComposeFrames() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch").forEach {
        AndroidUiDispatcher::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(dispatcher, false)
    }
    dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
}

/**
 * The Compose nodes under this view, laid out first as the Compose test rule does: Robolectric
 * marks only activity windows visible, and Compose lays out changed content (a sheet's new rows or
 * tab) when it draws, which a dialog's window never does here.
 */
fun View.composeNodes(): List<SemanticsNode> = when (this) {
    is ViewRootForTest -> {
        wakeComposeFrames()
        measureAndLayoutForTest()
        semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).composeNodes() }
    else -> emptyList()
}

/** The first text view under this view that shows [text], ignoring case. */
fun View.viewShowing(text: String): TextView? = when {
    this is TextView && this.text?.toString().equals(text, ignoreCase = true) -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).viewShowing(text) }
    else -> null
}

/** The texts the Compose nodes under this view show. */
fun View.texts(): List<String> =
    composeNodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
