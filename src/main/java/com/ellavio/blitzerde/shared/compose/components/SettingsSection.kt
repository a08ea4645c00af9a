/*
 * Builds a settings list in Compose from SettingsItem data. SettingsSection can put a SectionTitle
 * above a SettingsColumn, and the column turns each item into a private ColumnEntry with a rounded
 * shape chosen by the item's position in the list. Each entry lays out an optional icon, the title
 * and summary, an optional divider, and a right-hand group of tag, state text, toggle, extra
 * button and arrow, with an optional slider row underneath. The single `enabled` flag decides
 * clickability, background colour, title colour and whether the toggle and slider are enabled. The
 * preview functions at the end render sample lists and entries.
 */
package com.ellavio.blitzerde.shared.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.compose.applyIf
import com.ellavio.blitzerde.shared.compose.components.SettingsItem.SliderData
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import com.ellavio.blitzerde.shared.logging.AppLogger

/**
 * A section for a [SettingsItem] column.
 *
 * @param title The title of the section
 * @param subtitle Subtitle text
 */
@Composable
fun SettingsSection(
    entries: List<SettingsItem>,
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
) = Column {
    // When title is null the whole title row is skipped, so a subtitle passed without a title is
    // never shown.
    if (title != null) {
        SectionTitle(title, subtitle = subtitle)
    }
    // The caller's modifier goes only to the column of entries, not to the outer Column or the
    // title row.
    SettingsColumn(entries, modifier)
}

/**
 * The title of a [SettingsSection]. Can also be used alone.
 *
 * @param title The title of the section
 * @param subtitle Subtitle text
 */
@Composable
fun SectionTitle(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
) {
    // Arrangement.End keeps the subtitle against the right edge, while the weighted title takes
    // whatever width is left.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Because of weight(1f), the title is measured after the subtitle and gets only the
        // remaining width; it is upper-cased and held to one line.
        Text(
            text = title.uppercase(),
            modifier =
                Modifier
                    .weight(1f)
                    .padding(
                        start = PrimitiveSizes.contentSpacingXS,
                        bottom = PrimitiveSizes.contentSpacingS,
                    ),
            color = PrimitiveColors.grey100,
            maxLines = 1,
            style = Typography.extraLargeBold,
        )

        // The subtitle is unweighted, so it is measured first at its natural width and is also
        // held to one line.
        if (subtitle != null) {
            Text(
                text = subtitle,
                modifier =
                    Modifier.padding(
                        end = PrimitiveSizes.contentSpacingXS,
                        bottom = PrimitiveSizes.contentSpacingS,
                    ),
                color = PrimitiveColors.grey100,
                maxLines = 1,
                style = Typography.small,
            )
        }
    }
}

/**
 * Column of settings items. Used in [SettingsSection]
 *
 * @param entries List of settings items
 */
@Composable
fun SettingsColumn(
    entries: List<SettingsItem>,
    modifier: Modifier = Modifier,
) {
    // Entries are separated by a fixed gap and are not joined, so each entry draws its own rounded
    // background.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacing2XS),
    ) {
        entries.forEachIndexed { index, item ->
            val shape =
                when {
                    // Corners follow position so the entries read as one grouped card. A single
                    // entry gets 16dp on all corners. With three entries, index 0 gets 16dp top
                    // and 8dp bottom, index 1 gets 8dp everywhere, and index 2 gets 8dp top and
                    // 16dp bottom. An empty list draws nothing.
                    entries.size == 1 -> RoundedCornerShape(16.dp)
                    index == 0 -> RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomEnd = 8.dp, bottomStart = 8.dp)
                    index == entries.size - 1 -> RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp, bottomEnd = 16.dp, bottomStart = 16.dp)
                    else -> RoundedCornerShape(8.dp)
                }
            // The item's click handler is forwarded unchanged, and the entry attaches it only when
            // the item is enabled.
            val onClick = item.onClick

            // All item fields are passed through one to one; the shape is the only value this
            // column adds.
            ColumnEntry(
                title = item.title,
                titleColor = item.titleColor,
                summary = item.summary,
                summaryColor = item.summaryColor,
                state = item.state,
                enabled = item.enabled,
                toggleEnabled = item.toggleEnabled,
                browsable = item.browsable,
                tag = item.tag,
                tagColor = item.tagColor,
                iconRes = item.iconRes,
                sliderData = item.sliderData,
                shape = shape,
                showDivider = item.showDivider,
                extraButtonIconRes = item.extraButtonIconRes,
                onExtraButtonClick = item.onExtraButtonClick,
                onClick = onClick,
            )
        }
    }
}

/**
 * A single entry in a settings column.
 *
 * @param title                   Title of the item.
 * @param titleColor              Color of the title, using [PrimitiveColors.grey100] by default.
 * @param summary                 Optional subtitle with additional information.
 * @param summaryColor            Color of the subtitle, using [PrimitiveColors.grey300] by default.
 * @param state                   The current state of the setting item.
 * @param enabled                 Whether the item is enabled or disabled.
 * @param toggleEnabled           Whether to show a toggle and its state
 * @param browsable               Whether to show a navigation arrow.
 * @param tag                     Optional tag representing the item's category or importance.
 * @param tagColor                Color of the [tag], using [PrimitiveColors.green500] by default.
 * @param iconRes                 Resource ID of an optional icon to represent the item.
 * @param sliderData              SliderData to tie the SettingsItem to a Slider.
 * @param shape                   The [Shape] of the entry.
 * @param showDivider             Show a divider between the title section and the toggle etc.
 * @param extraButtonIconRes      Optional icon for an extra button to the right.
 * @param onExtraButtonClick      OnClick lambda for the nullable button icon. [extraButtonIconRes] must be non-null.
 * @param onClick                 Callback invoked when the item is clicked, defaulting to an empty action.
 */
@Composable
private fun ColumnEntry(
    title: String,
    titleColor: Color = PrimitiveColors.grey100,
    summary: String? = null,
    summaryColor: Color = PrimitiveColors.grey300,
    state: String? = null,
    enabled: Boolean = true,
    toggleEnabled: Boolean? = null,
    browsable: Boolean = false,
    tag: String? = null,
    tagColor: Color = PrimitiveColors.green500,
    iconRes: Int? = null,
    sliderData: SliderData? = null,
    shape: Shape = RoundedCornerShape(12.dp),
    showDivider: Boolean = false,
    extraButtonIconRes: Int? = null,
    onExtraButtonClick: (() -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    // Modifier order matters here. clip comes first so the click ripple stays inside the shape,
    // clickable is attached only when enabled, the background uses the dimmer grey70085 when
    // disabled, and padding comes last so the content sits inside the coloured area.
    Column(
        modifier =
            Modifier
                .clip(shape)
                .applyIf(enabled) {
                    clickable(
                        onClick = onClick,
                    )
                }.background(
                    color = if (enabled) PrimitiveColors.grey700 else PrimitiveColors.grey70085,
                    shape = shape,
                ).padding(PrimitiveSizes.contentSpacingM),
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacing2XS),
    ) {
        // height(IntrinsicSize.Min) gives the row a bounded height equal to its tallest child. The
        // divider needs this, because its fillMaxHeight then matches the text or controls instead
        // of having no height to fill.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is drawn at 48dp with no content description, so accessibility services
            // treat it as decoration.
            if (iconRes != null) {
                Image(
                    painter = painterResource(iconRes),
                    null,
                    modifier =
                        Modifier
                            .padding(end = PrimitiveSizes.contentSpacingS)
                            .size(48.dp),
                )
            }

            // Giving this column weight(1f) makes the title and summary take all spare width,
            // which pushes the trailing controls to the right edge.
            Column(
                modifier =
                    Modifier
                        .weight(1f),
            ) {
                // When disabled, the title switches to grey300 and ignores titleColor. The summary
                // keeps summaryColor in both states.
                Text(
                    text = title,
                    color = if (enabled) titleColor else PrimitiveColors.grey300,
                    maxLines = 2,
                    style = Typography.bodyMedium,
                )

                if (summary != null) {
                    // The summary is limited to three lines and the title to two.
                    Text(
                        text = summary,
                        color = summaryColor,
                        maxLines = 3,
                        style = Typography.small,
                    )
                }
            }

            // The divider is a 1dp-wide box that stretches to the row's intrinsic height, with
            // spacing only on its start side.
            if (showDivider) {
                Box(
                    modifier =
                        Modifier
                            .padding(start = PrimitiveSizes.contentSpacingM)
                            .fillMaxHeight()
                            .width(1.dp)
                            .background(PrimitiveColors.grey10015),
                )
            }

            // The trailing group stacks the tag above a row of controls, with both aligned to the
            // right.
            Column(
                horizontalAlignment = Alignment.End,
            ) {
                // The tag text is upper-cased and drawn as a ButtonAnnotation with tagColor as its
                // background.
                if (tag != null) {
                    ButtonAnnotation(
                        text = tag.uppercase(),
                        contentColor = PrimitiveColors.grey100,
                        backgroundColor = tagColor,
                    )
                }

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each optional control adds its own leading spacer. This gives a gap before
                    // the first control that is present and between any two that follow, but no
                    // gap for controls that are absent.
                    if (state != null) {
                        Spacer(Modifier.width(PrimitiveSizes.contentSpacingM))
                        Text(
                            text = state,
                            color = PrimitiveColors.grey100,
                            style = Typography.small,
                        )
                    }

                    if (toggleEnabled != null) {
                        Spacer(Modifier.width(PrimitiveSizes.contentSpacingM))
                        // No change handler is passed, so the toggle only shows toggleEnabled.
                        // Changing it depends on the entry's onClick updating the item it came
                        // from.
                        Toggle(checked = toggleEnabled, onCheckedChange = null, enabled = enabled)
                    }

                    if (extraButtonIconRes != null) {
                        Spacer(Modifier.width(PrimitiveSizes.contentSpacingM))
                        // If onExtraButtonClick is null, the button is still drawn but a tap does
                        // nothing; it is shown whenever extraButtonIconRes is set.
                        IconButton(
                            painter = painterResource(extraButtonIconRes),
                            onClick = { onExtraButtonClick?.invoke() },
                            containerColor = PrimitiveColors.grey10010,
                            contentColor = PrimitiveColors.grey100,
                        )
                    }

                    // The arrow is drawn only for browsable items and has no click action of its
                    // own.
                    if (browsable) {
                        Image(
                            painter = painterResource(R.drawable.ic_caret_right),
                            contentDescription = null,
                            modifier = Modifier.padding(start = PrimitiveSizes.contentSpacingS),
                        )
                    }
                }
            }
        }

        // The slider sits below the main row, inside the same clickable and padded entry.
        if (sliderData != null) {
            Column {
                // The displayed value comes only from sliderData.value, and the caller's callback
                // is wired to onValueChangeFinished. The enabled flag combines both switches:
                // enabled=true with toggleEnabled=false gives a disabled slider, while
                // toggleEnabled=null follows enabled alone.
                CompatSlider(
                    value = sliderData.value,
                    modifier = Modifier.padding(top = PrimitiveSizes.contentSpacingS),
                    onValueChange = {},
                    enabled = enabled && (toggleEnabled ?: true),
                    steps = sliderData.stepCount,
                    onValueChangeFinished = sliderData.onValueChange,
                )

                // Labels are spread with SpaceBetween. Three labels land at the left, the centre
                // and the right; two labels land at the two ends; an empty list skips the label
                // row.
                if (sliderData.labels.isNotEmpty()) {
                    Row(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(top = PrimitiveSizes.contentSpacing2XS),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        sliderData.labels.forEach {
                            Text(
                                text = it,
                                color = PrimitiveColors.grey100,
                                style = Typography.extraSmall,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows a titled section with the "1/2" subtitle, one item with a toggle and one plain item, so
 * both corner shapes of a two-item column appear.
 */
@Preview
@Composable
fun SettingsSectionWithTitlePreview() {
    SettingsSection(
        entries =
            listOf(
                SettingsItem(
                    title = "Abo verwalten",
                    summary = "Lorem ipsum dolor sit amet, consectetur adipiscing elit.",
                    state = "An",
                    toggleEnabled = true,
                ),
                SettingsItem(
                    title = "Über DriveCast",
                    summary = "Lorem ipsum dolor sit amet, consectetur adipiscing elit.",
                ),
            ),
        title = "SettingsSection",
        subtitle = "1/2",
    )
}

/**
 * Shows a section without a title. The second item combines a red summary, an extra button, an
 * arrow and a slider with three labels.
 */
@Preview
@Composable
fun SettingsSectionWithoutTitlePreview() {
    SettingsSection(
        entries =
            listOf(
                SettingsItem(
                    title = "Abo verwalten",
                    summary = "Lorem ipsum dolor sit amet, consectetur adipiscing elit.",
                    state = "An",
                    browsable = true,
                    toggleEnabled = true,
                ),
                SettingsItem(
                    title = "Über DriveCast",
                    summary = "Lorem ipsum dolor sit amet, consectetur adipiscing elit.",
                    summaryColor = PrimitiveColors.red500,
                    extraButtonIconRes = R.drawable.ic_external_link,
                    browsable = true,
                    onExtraButtonClick = {},
                    sliderData =
                        SliderData(
                            stepCount = 5,
                            onValueChange = { AppLogger.d { "Slider value changed: $it" } },
                            labels = listOf("Weit", "Standard", "Nah"),
                        ),
                ),
            ),
    )
}

/**
 * Three items show the top, middle and bottom corner shapes, a red tag, and a title long enough to
 * wrap onto two lines.
 */
@Preview
@Composable
private fun SettingsColumnPreview() {
    SettingsColumn(
        entries =
            listOf(
                SettingsItem(
                    title = "Abo verwalten",
                    summary = "Subtitle",
                    enabled = true,
                ),
                SettingsItem(
                    title = "Abo verwalten 2",
                    enabled = true,
                    tag = "Premium",
                    tagColor = PrimitiveColors.red500,
                ),
                SettingsItem(
                    title = "Long Title to take up two lines and see how it looks in the UI",
                    summary = "Lorem ipsum dolor sit amet, consectetur adipiscing elit.",
                ),
            ),
    )
}

/**
 * Shows ColumnEntry directly with default shape and spacing, once with an icon and state text and
 * once with only a title.
 */
@Preview
@Composable
private fun ColumnEntryPreview() {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        ColumnEntry(
            title = "Abo verwalten",
            summary = "Lorem ipsum dolor sit amet, consectetur adipiscing elit.",
            state = "An",
            iconRes = R.drawable.ic_schild_lordetor_rotlicht,
        )

        ColumnEntry(
            title = "Über DriveCast",
        )
    }
}

/**
 * Compares disabled and enabled entries. It also shows the two ways a slider gets disabled:
 * setting enabled to false, or keeping enabled true and setting toggleEnabled to false.
 */
@Preview
@Composable
private fun ColumnEntryDisabledPreview() {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        ColumnEntry(
            title = "Abo verwalten",
            summary = "Disabled",
            enabled = false,
        )

        ColumnEntry(
            title = "Über DriveCast",
        )

        ColumnEntry(
            title = "Disabled Toggle",
            enabled = false,
            toggleEnabled = true,
        )

        ColumnEntry(
            title = "Disabled Toggle",
            tag = "Test",
        )

        ColumnEntry(
            title = "Disabled Slider",
            enabled = false,
            tag = "Premium",
            sliderData =
                SliderData(
                    stepCount = 5,
                    onValueChange = { AppLogger.d { "Slider value changed: $it" } },
                    labels = listOf("Weit", "Standard", "Nah"),
                ),
        )

        ColumnEntry(
            title = "Disabled Slider",
            toggleEnabled = false,
            sliderData =
                SliderData(
                    stepCount = 5,
                    onValueChange = { AppLogger.d { "Slider value changed: $it" } },
                    labels = listOf("Weit", "Nah"),
                ),
        )
    }
}
