package com.ellavio.blitzerde.screens.menu

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

/**
 * Lazy list item that emits a vertical spacer in the menu.
 */
internal val genericMenuSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(PrimitiveSizes.contentSpacingXL))
}
