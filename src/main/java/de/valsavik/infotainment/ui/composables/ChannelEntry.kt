/*
 * Draws a channel as a clickable tile with rounded corners, and adds a circular toggle button that
 * can sit on top of it. ChannelEntry stacks three layers in one Box: the channel image first, then
 * optional caller content at the top-left, then the channel name at the bottom-left. Because a Box
 * draws its children in order, the later layers appear over the image. ToggleButton animates
 * between a filled primary-coloured circle with a check icon and an empty white circle. The
 * previews pass either the toggle or a premium badge as the overlay content.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

import de.valsavik.infotainment.core.model.Channel
import de.valsavik.infotainment.ui.R

/**
 * Composable function to display a channel entry.
 *
 * @param channel The channel to display.
 * @param onClick Callback for when the channel entry is clicked.
 * @param modifier Modifier for the channel entry.
 * @param content Optional content to display above the channel image.
 */
@Composable
fun ChannelEntry(
    channel: Channel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: (@Composable () -> Unit)? = {},
) {
    // Clip comes before clickable so that the click indication is drawn inside the same rounded
    // corners as the image. The whole tile, not only the image, reacts to onClick.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(PrimitiveSizes.contentSpacingL))
            .clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This box is for the channel image and the title so we can align them correctly
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // The channel image
            ChannelImage(
                channel = channel,
                cornerRadius = PrimitiveSizes.contentSpacingL,
            )

            // Optional content
            content?.let { content ->
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(16.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The caller's content sits 16dp in from the top-left corner. The default
                    // value of content is an empty lambda, not null, so this wrapper Box is
                    // composed even when the caller passes nothing. It is skipped only when the
                    // caller passes null explicitly.
                    content()
                }
            }

            // The title is placed inside the box on top of the image so it can be aligned to the bottom
            Text(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(16.dp),
                text = channel.name,
                style = MaterialTheme.typography.body1.copy(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    shadow =
                    Shadow(
                        color = Color.Black.copy(alpha = 0.75f),
                        offset = Offset(1f, 1f),
                    ),
                ),
                color = PrimitiveColors.greyWhite,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

/**
 * Only shows the checked state and reports taps through onClick. The caller must flip checked
 * itself for the appearance to change.
 */
@Composable
fun ToggleButton(
    checked: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // AnimatedContent is keyed on checked. Each time the value changes, it plays its default
    // transition between the two branches below, using the old and the new state.
    AnimatedContent(
        modifier = modifier,
        targetState = checked,
        label = "ToggleButton",
    ) { state ->
        if (state) {
            // Checked branch: a 56dp circle filled with the theme's primary colour. The background
            // is drawn after size, so it fills exactly that circle.
            IconButton(
                modifier = Modifier
                    .size(56.dp)
                    .background(color = MaterialTheme.colors.primary, shape = CircleShape),
                onClick = onClick,
            ) {
                // The check icon is drawn only when the current checked parameter is true.
                if (checked) {
                    // The 32dp icon is tinted greyWhite so it stands out against the
                    // primary-coloured circle.
                    Image(
                        modifier = Modifier
                            .size(32.dp),
                        painter = painterResource(R.drawable.ic_channel_check),
                        contentDescription = "Verlauf",
                        colorFilter = ColorFilter.tint(PrimitiveColors.greyWhite),
                    )
                }
            }
        } else {
            // Unchecked branch: the same 56dp circle in greyWhite with no content. Since nothing
            // else marks this state, the empty white disc is the whole "unselected" look.
            IconButton(
                modifier = Modifier
                    .size(56.dp)
                    .background(color = PrimitiveColors.greyWhite, shape = CircleShape),
                onClick = onClick,
                content = {
                },
            )
        }
    }
}

/**
 * Preview of a tile with the toggle in its checked state laid over it.
 */
@Preview
@Composable
fun FormatViewSelectedPreview() {
    // widthIn(max = 200.dp) combined with aspectRatio(1f) keeps the tile square and no larger than
    // 200 by 200dp. The same modifier is shared by all three previews.
    val modifier = Modifier.widthIn(max = 200.dp).aspectRatio(1f)
    // ChannelEntry returns Unit, so returning its result is the same as just calling it.
    return ChannelEntry(
        modifier = modifier,
        channel = Channel(
            id = "1",
            name = "Channel Name",
            description = "Channel description goes here. It can be quite long to test the layout.",
        ),
        onClick = {
        },
        content = {
            ToggleButton(
                checked = true,
                onClick = {
                },
            )
        },
    )
}

/**
 * Preview of the same tile with the toggle in its unchecked state.
 */
@Preview
@Composable
fun FormatViewUnselectedPreview() {
    val modifier = Modifier.widthIn(max = 200.dp).aspectRatio(1f)
    // Only checked differs from the selected preview, so the two can be compared side by side.
    return ChannelEntry(
        modifier = modifier,
        channel = Channel(
            id = "1",
            name = "Channel Name",
            description = "Channel description goes here. It can be quite long to test the layout.",
        ),
        onClick = {
        },
        content = {
            ToggleButton(
                checked = false,
                onClick = {
                },
            )
        },
    )
}

/**
 * Preview that puts a premium badge image in the overlay slot instead of the toggle.
 */
@Preview
@Composable
fun PremiumChannelPreview() {
    val modifier = Modifier.widthIn(max = 200.dp).aspectRatio(1f)
    // The badge image is placed at the same 16dp top-left inset that the toggle uses.
    return ChannelEntry(
        modifier = modifier,
        channel = Channel(
            id = "1",
            name = "Channel Name",
            description = "Channel description goes here. It can be quite long to test the layout.",
        ),
        onClick = {
        },
        content = {
            Image(
                painter = painterResource(R.drawable.premium_choosen),
                contentDescription = "Premium",
            )
        },
    )
}
