/*
 * Draws one settings button at the trailing edge of a row: a transparent RichButton with a 24 dp
 * settings icon, whose clicks go straight to the caller's onClick.
 */
package com.ellavio.blitzerde.feature.quicksettings.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

@Composable
fun AllSettingsButtons(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // End arrangement pushes the button to the trailing edge when the caller's modifier makes the
    // row wider than the button.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // The icon has no content description, so accessibility services read only the button
        // text.
        RichButton(
            text = text,
            icon = {
                Icon(
                    painter = painterResource(id = R.drawable.ic_settings),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                )
            },
            backgroundColor = Color.Transparent,
            contentColor = PrimitiveColors.grey100,
            onClick = onClick
        )
    }
}
