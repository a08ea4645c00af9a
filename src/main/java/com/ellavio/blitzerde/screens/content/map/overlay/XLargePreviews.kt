package com.ellavio.blitzerde.screens.content.map.overlay

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews on a large screen (a 10 inch tablet), in the dark and light system theme, upright and
 * on its side.
 */
@Preview(widthDp = 800, heightDp = 1280, uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class PreviewXLargeDarkTheme

@Preview(widthDp = 800, heightDp = 1280, uiMode = Configuration.UI_MODE_NIGHT_NO)
annotation class PreviewXLargeLightTheme

@Preview(widthDp = 1280, heightDp = 800, uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class PreviewXLargeLandscapeDarkTheme

@Preview(widthDp = 1280, heightDp = 800, uiMode = Configuration.UI_MODE_NIGHT_NO)
annotation class PreviewXLargeLandscapeLightTheme
