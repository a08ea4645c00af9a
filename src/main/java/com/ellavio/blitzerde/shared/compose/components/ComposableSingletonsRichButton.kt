/*
 * Private composables that lay out sample RichButton instances, each with the
 * Icons.Rounded.PlayArrow icon and an empty onClick, inside a LazyColumn. Three of them pair an
 * enabled and a disabled button at one size, and one compares the Small, Medium and Large sizes
 * directly.
 */
package com.ellavio.blitzerde.shared.compose.components

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.runtime.Composable

@Composable
private fun RichButtonSmallPreview() {
    // Each item block adds one row, so the enabled button sits above the disabled one.
    LazyColumn {
        item {
            RichButton(
                text = "Enabled",
                icon = Icons.Rounded.PlayArrow,
                size = RichButton.Size.Small,
                onClick = {},
            )
        }
        // Text, icon and size match the row above, so enabled = false is the only difference
        // shown.
        item {
            RichButton(
                text = "Disabled",
                icon = Icons.Rounded.PlayArrow,
                enabled = false,
                size = RichButton.Size.Small,
                onClick = {},
            )
        }
    }
}

/**
 * No size argument is passed, so both buttons use whatever default RichButton declares for size.
 */
@Composable
private fun RichButtonPreview() {
    LazyColumn {
        item {
            RichButton(
                text = "Enabled",
                icon = Icons.Rounded.PlayArrow,
                onClick = {},
            )
        }
        item {
            RichButton(
                text = "Disabled",
                icon = Icons.Rounded.PlayArrow,
                enabled = false,
                onClick = {},
            )
        }
    }
}

@Composable
private fun RichButtonLargePreview() {
    LazyColumn {
        item {
            RichButton(
                text = "Enabled",
                icon = Icons.Rounded.PlayArrow,
                size = RichButton.Size.Large,
                onClick = {},
            )
        }
        item {
            RichButton(
                text = "Disabled",
                icon = Icons.Rounded.PlayArrow,
                enabled = false,
                size = RichButton.Size.Large,
                onClick = {},
            )
        }
    }
}

/**
 * All three buttons stay enabled and each label names its size, so only the size changes between
 * rows.
 */
@Composable
private fun RichButtonSizesPreview() {
    LazyColumn {
        item {
            RichButton(
                text = "Small",
                icon = Icons.Rounded.PlayArrow,
                size = RichButton.Size.Small,
                onClick = {},
            )
        }
        item {
            RichButton(
                text = "Medium",
                icon = Icons.Rounded.PlayArrow,
                size = RichButton.Size.Medium,
                onClick = {},
            )
        }
        item {
            RichButton(
                text = "Large",
                icon = Icons.Rounded.PlayArrow,
                size = RichButton.Size.Large,
                onClick = {},
            )
        }
    }
}
