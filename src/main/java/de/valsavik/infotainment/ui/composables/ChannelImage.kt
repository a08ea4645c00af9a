/*
 * Draws a channel's artwork as a cropped, rounded image with a dark gradient overlay, and decodes
 * raw bytes into bitmaps. The Channel overload only forwards its imageId to the String? overload.
 * That overload loads the id asynchronously through Coil when it is non-null and otherwise shows a
 * bundled placeholder, which also serves as the error image. The ByteArray extension logs decode
 * failures and returns null instead.
 */
package de.valsavik.infotainment.ui.composables

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.logging.AppLogger
import de.valsavik.infotainment.core.model.Channel
import de.valsavik.infotainment.ui.R

@Composable
fun ChannelImage(
    channel: Channel,
    modifier: Modifier = Modifier,
    cornerRadius: Dp = PrimitiveSizes.contentSpacingL,
) = ChannelImage(channel.imageId, modifier, cornerRadius)

@Composable
fun ChannelImage(
    imageId: String?,
    modifier: Modifier = Modifier,
    cornerRadius: Dp = PrimitiveSizes.contentSpacingL,
) {
    // Box stacks its children in declaration order, so the gradient declared last is painted over
    // the image.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // A null id skips building a request and goes straight to the placeholder.
        if (imageId != null) {
            val request =
                ImageRequest.Builder(LocalContext.current)
                    .data(imageId)
                    .crossfade(enable = true)
                    .build()
            // The loader comes from the LocalDriveCastImageLoader composition local, not Coil's
            // default, and a failed load falls back to the placeholder painter.
            AsyncImage(
                model = request,
                contentDescription = "Channel Image",
                imageLoader = LocalDriveCastImageLoader.current,
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(cornerRadius)),
                error = painterResource(id = R.mipmap.ic_drivecast_channel_placeholder),
                contentScale = ContentScale.Crop,
            )
        } else {
            Image(
                painter = painterResource(id = R.mipmap.ic_drivecast_channel_placeholder),
                contentDescription = "Channel Image",
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(cornerRadius)),
                contentScale = ContentScale.Crop,
            )
        }
        // Fill the whole box with the gradient
        Box(
            modifier =
                Modifier.fillMaxSize()
                    .clip(RoundedCornerShape(cornerRadius))
                    .background(
                        brush =
                            Brush.verticalGradient(
                                listOf(Color(0x001D1D1D), Color(0x801D1D1D)),
                            ),
                    ),
        )
    }
}

/**
 * Decodes the whole array, from offset 0 to its full size; BitmapFactory itself returns null for
 * undecodable data.
 */
fun ByteArray.toBitmap(): Bitmap? =
    try {
        BitmapFactory.decodeByteArray(this, 0, this.size)
    } catch (e: IllegalArgumentException) {
        // The exception is logged and swallowed, so callers see null as they would for undecodable
        // bytes.
        AppLogger.e(e)
        null
    }
