package com.ellavio.blitzerde.feature.quicksettings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.components.Category
import com.ellavio.blitzerde.shared.compose.components.CategorySelection
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

// Bottom selection section: a thin divider followed by the audio and view category chooser.
@Composable
private fun BottomSelection(selectedIndex: Int, onSelect: (Int) -> Unit) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The 1dp full-width divider comes first so it sits above the selector.
        Box(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(PrimitiveColors.greyWhite10)
        )
        // List order defines the indices used by selectedIndex and onSelect: 0 is audio, 1 is
        // view. Reordering the entries changes which section a given index means. The list is
        // built here because stringResource needs a composition.
        val categories = listOf(
            Category(
                stringResource(R.string.settings_audio_title),
                R.drawable.ic_quick_settings_section_audio_outlined,
                R.drawable.ic_quick_settings_section_audio_filled
            ),
            Category(
                stringResource(R.string.settings_view_title),
                R.drawable.ic_quick_settings_section_view_outlined,
                R.drawable.ic_quick_settings_section_view_filled
            )
        )
        // No selection state is kept here; the caller owns selectedIndex and must update it from
        // onSelect.
        CategorySelection(
            categories = categories,
            selectedIndex = selectedIndex,
            onSelect = onSelect
        )
    }
}
