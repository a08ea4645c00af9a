package de.valsavik.infotainment.ui.screens.main

import androidx.compose.ui.tooling.preview.Preview

/**
 * Preview on the dark background the DriveCast screens draw on (PrimitiveColors.grey800).
 */
@Preview(showBackground = true, backgroundColor = 0xFF1A1E27)
annotation class PreviewCustomTheme
