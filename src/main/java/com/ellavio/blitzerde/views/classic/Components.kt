/*
 * Draws the center of the classic view in Compose. CenterInfo reads the centerContent case from
 * the view model's UiState and picks one of the private composables below; each of them fills a
 * square box and centers its content. Clock keeps its own ticking state. CustomIcon shows an image
 * loaded from a stored file path. CenterImage shows a drawable with an optional tint, and Speed
 * shows the speed inside a circle that responds to taps. The previews render these pieces without
 * a view model.
 */
package com.ellavio.blitzerde.views.classic

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.DrawableRes
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.noIndicationClickable
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

@Composable
fun CenterInfo(
    state: ClassicViewModel.UiState,
    onSpeedClick: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        when (state.centerContent) {
            is ClassicViewModel.UiState.CenterContent.Clock -> Clock()

            ClassicViewModel.UiState.CenterContent.CustomIcon -> {
                // BitmapFactory.decodeFile returns null when the file cannot be decoded.
                // CustomIcon then shows a broken-image drawable instead of the user's picture.
                CustomIcon(BitmapFactory.decodeFile(PreferenceDelegate.getString(R.string.key_settings_classic_free_drive_info_custom_image_path)))
            }

            // Each fixed-image case maps one content state to one bundled drawable. The gray and
            // red arrows do not change with dark mode.
            ClassicViewModel.UiState.CenterContent.Disconnected -> CenterImage(R.drawable.ic_blitzerde_arrow_gray)

            ClassicViewModel.UiState.CenterContent.Inaccurate -> CenterImage(R.drawable.ic_blitzerde_arrow_red)

            // Logo is the only image case that switches to a dark drawable in dark mode.
            ClassicViewModel.UiState.CenterContent.Logo -> CenterImage(
                if (state.darkModeActive) R.drawable.ic_blitzerde_arrow_dark
                else R.drawable.ic_blitzerde_arrow
            )

            ClassicViewModel.UiState.CenterContent.Smiley -> {
                // The smiley drawable is tinted with the center text color that matches the mode,
                // while the other drawables keep their own colors.
                val color = if (state.darkModeActive) colorResource(R.color.classic_center_text_dark)
                else colorResource(R.color.classic_center_text)
                CenterImage(R.drawable.ic_classic_smiley, tint = color)
            }

            is ClassicViewModel.UiState.CenterContent.Speed -> Speed(state.speed, state.darkModeActive, Modifier.fillMaxSize(), onSpeedClick)
            is ClassicViewModel.UiState.CenterContent.Warning -> {}
        }
    }
}

@Composable
private fun Clock(modifier: Modifier = Modifier) {
    Box(modifier = modifier.aspectRatio(1f), contentAlignment = Alignment.Center) {
        // Uhr aktualisieren
        val currentTime = remember { mutableStateOf(System.currentTimeMillis()) }

        // Keyed on Unit, this loop starts once when Clock enters composition and is cancelled when
        // it leaves. Each write to currentTime causes a recomposition about once a second.
        LaunchedEffect(Unit) {
            while (true) {
                currentTime.value = System.currentTimeMillis()
                delay(1.seconds)
            }
        }

        // The millisecond value changes on every tick, so the string is rebuilt each second. The
        // text itself changes only once a minute: for example, 14:05:00 through 14:05:59 all show
        // 14:05.
        val formattedTime = remember(currentTime.value) {
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(currentTime.value))
        }

        // The clock always uses the light-mode text color, whatever the dark mode setting is.
        Text(
            text = formattedTime,
            color = colorResource(R.color.classic_center_text),
            fontSize = 56.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
private fun CenterImage(@DrawableRes resId: Int, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) {
    Box(modifier = modifier.aspectRatio(1f), contentAlignment = Alignment.Center) {
        Icon(
            painter = painterResource(id = resId),
            contentDescription = "Logo",
            modifier = Modifier.fillMaxSize(),
            tint = tint
        )
    }
}

@Composable
private fun CustomIcon(bitmap: Bitmap?, modifier: Modifier = Modifier) {
    Box(modifier = modifier.aspectRatio(1f), contentAlignment = Alignment.Center) {
        // With no bitmap, the box still shows a placeholder, so the center never stays empty.
        if (bitmap != null) {
            Icon(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = "Logo",
                modifier = Modifier.fillMaxSize(),
                tint = Color.Unspecified
            )
        } else {
            Icon(
                painter = painterResource(id = R.drawable.ic_broken_image),
                contentDescription = "Logo",
                modifier = Modifier.fillMaxSize(),
                tint = Color.Unspecified
            )
        }
    }
}

@Preview
@Composable
fun LogoPreview() {
    // This preview shows the plain logo arrow and the untinted smiley stacked vertically.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CenterImage(R.drawable.ic_blitzerde_arrow)
        CenterImage(R.drawable.ic_classic_smiley)
    }
}

@Composable
private fun Speed(speed: String?, darkMode: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    // The same color is used for the circular border and the text: the dark center text color in
    // dark mode, otherwise the theme's primary color.
    val speedColor = if (darkMode) colorResource(R.color.classic_center_text_dark) else MaterialTheme.colors.primary
    // The border is drawn as a circle inside the square box, and a tap anywhere on the box is
    // passed to onClick through noIndicationClickable.
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .border(4.dp, speedColor, CircleShape)
            .noIndicationClickable(onClick),
        contentAlignment = Alignment.Center
    ) {
        // A null speed is shown as "---" rather than as empty text.
        Text(text = speed ?: "---", color = speedColor, fontSize = 64.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Preview
@Composable
fun SpeedPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This renders the same speed in light and in dark mode, followed by a live clock.
        Speed("30", false)
        Speed("30", true)
        Clock()
    }
}
