/*
 * Renders one menu grid cell by index, looking up its MenuItem and drawing it as a GridItem with
 * localized text, icon and click action.
 */
package com.ellavio.blitzerde.screens.menu

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

internal class ItemContent(
    private val items: List<MenuItem>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // An index outside items throws.
        val item = items[index]
        GridItem(
            text = stringResource(item.text),
            iconRes = item.iconRes,
            modifier = Modifier.aspectRatio(1.2f),
            onClick = item.onClick
        )
    }
}
