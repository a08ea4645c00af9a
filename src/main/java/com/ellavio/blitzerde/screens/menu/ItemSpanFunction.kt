/*
 * Adapts a per-item span lambda, written as an extension on the span scope, to the (scope, index)
 * form a grid takes.
 */
package com.ellavio.blitzerde.screens.menu

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class ItemSpanFunction(
    private val span: LazyGridItemSpanScope.(Any?) -> GridItemSpan,
    private val items: List<MenuItem>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        scope.span(items[index])
}
