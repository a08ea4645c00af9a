/*
 * Draws one right-aligned text button with a 24 dp settings icon after its label, passing the
 * caller's text and click handler to RichButton unchanged.
 */
package com.ellavio.blitzerde.screens.quicksettings.components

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
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import de.valsavik.infotainment.ui.composables.RichButton

@Composable
fun AllSettingsButtons(
  text: String,
  modifier: Modifier = Modifier,
  onClick: () -> Unit
) {
  // End arrangement moves the button to the right only when the caller's modifier makes the row
  // wider than the button.
  Row(
    horizontalArrangement = Arrangement.End,
    verticalAlignment = Alignment.Top,
    modifier = modifier
  ) {
    // The icon has a null content description, so accessibility services treat it as decorative
    // and read only the text.
    RichButton(
      text = text,
      rightContent = {
        Icon(
          painterResource(R.drawable.ic_settings),
          contentDescription = null,
          modifier = Modifier.size(24.dp)
        )
      },
      backgroundColor = Color.Transparent,
      disabledColor = PrimitiveColors.grey100,
      onClick = onClick
    )
  }
}
