package com.ellavio.blitzerde.screens.content.classic

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.noIndicationClickable
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

// Round speed readout; shows "---" when no speed is known.
@Composable
private fun CenterSpeed(
    speed: String?,
    color: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The border and the text share one animated colour, so they fade together over the default
    // tween whenever the colour changes.
    val animatedColor by animateColorAsState(color, animationSpec = tween())
    // aspectRatio(1f) keeps the box square, so the CircleShape border draws as a circle rather
    // than an oval.
    Box(
        modifier =
            modifier
                .aspectRatio(1f)
                .border(10.dp, animatedColor, CircleShape)
                .noIndicationClickable(onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = speed ?: "---",
            color = animatedColor,
            fontSize = 80.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Square icon from a drawable resource, tinted grey600 by default; tint changes fade in like the
 * speed colour.
 */
@Composable
private fun CenterImage(
    @DrawableRes resId: Int,
    modifier: Modifier = Modifier,
    color: Color = PrimitiveColors.grey600,
) {
    val animatedColor by animateColorAsState(color, animationSpec = tween())
    Box(
        modifier = modifier.aspectRatio(1f),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(id = resId),
            contentDescription = "Center Image",
            modifier = Modifier.fillMaxSize(),
            tint = animatedColor,
        )
    }
}

// Falls back to a broken-image icon when no bitmap is available.
@Composable
private fun CenterCustomImage(
    bitmap: Bitmap?,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.aspectRatio(1f),
        contentAlignment = Alignment.Center,
    ) {
        if (bitmap != null) {
            // Color.Unspecified stops Icon from applying its default content-colour tint, so the
            // bitmap keeps its own colours.
            Icon(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = "Logo",
                modifier = Modifier.fillMaxSize(),
                tint = Color.Unspecified,
            )
        } else {
            // The fallback drawable is also left untinted, so it shows its own colours.
            Icon(
                painter = painterResource(R.drawable.ic_broken_image),
                contentDescription = "Logo",
                modifier = Modifier.fillMaxSize(),
                tint = Color.Unspecified,
            )
        }
    }
}
