/*
 * Draws a full-screen menu: a toolbar above a scrolling list whose sections are built from
 * GenericMenuItem lists, with each entry mapped field by field to a SettingsItem.
 * GenericMenuScreen keeps no state of its own and passes every click and back action to callbacks,
 * so the caller owns navigation. The list shows menuItems first, then topItems and the footer only
 * when present, then an empty trailing item. MenuItem is a separate row layout with its own
 * ripple, a tinted round icon and a caret. The previews render both with sample data.
 */
package com.ellavio.blitzerde.screens.menu

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.RippleDefaults
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.components.SettingsItem
import com.ellavio.blitzerde.shared.compose.components.SettingsSection
import com.ellavio.blitzerde.shared.compose.components.Toolbar
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.Typography

/**
 * Lazy list item that emits a vertical spacer in the menu.
 */
internal val genericMenuSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(PrimitiveSizes.contentSpacingXL))
}

@Composable
fun GenericMenuScreen(
    title: String,
    menuItems: List<GenericMenuItem>,
    modifier: Modifier = Modifier,
    topItems: List<GenericMenuItem> = emptyList(),
    footer: (@Composable () -> Unit)? = null,
    onBackClick: () -> Unit = {},
    onActionClick: () -> Unit = {},
) {
    // Enabled unconditionally, so system back goes to onBackClick instead of the default handling;
    // if onBackClick is left at its no-op default, back does nothing on this screen.
    BackHandler(true) {
        onBackClick()
    }
    // Status bar padding comes after the background, so the grey800 fill reaches under the status
    // bar while the content starts below it.
    Column(
        modifier = modifier
            .background(PrimitiveColors.grey800)
            .fillMaxSize()
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

        ) {
        // The toolbar's close action is wired to onActionClick; its back action shares onBackClick
        // with the system back handler above.
        Toolbar(
            title = title,
            onCloseClick = onActionClick,
            onBackClick = onBackClick,
        )
        // spacedBy puts contentSpacingXL only between items, never before the first or after the
        // last.
        LazyColumn(
            modifier = Modifier.padding(horizontal = PrimitiveSizes.contentSpacingXL),
            verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingXL)
        ) {
            // Emitted even when menuItems is empty; every entry becomes a browsable SettingsItem
            // carrying the entry's own onClick.
            item {
                SettingsSection(
                    entries = menuItems.map {
                        SettingsItem(
                            title = it.title,
                            summary = it.description,
                            browsable = true,
                            iconRes = it.iconRes,
                            onClick = it.onClick,
                        )
                    }
                )
            }
            // topItems form a second section placed below menuItems; skipping it when the list is
            // empty avoids an extra spacing gap.
            if (topItems.isNotEmpty()) {
                item {
                    SettingsSection(
                        entries = topItems.map {
                            SettingsItem(
                                title = it.title,
                                summary = it.description,
                                browsable = true,
                                iconRes = it.iconRes,
                                onClick = it.onClick,
                            )
                        }
                    )
                }
            }
            // The footer gets its own lazy item, so it scrolls with the sections and sits one XL
            // gap below them.
            if (footer != null) {
                item {
                    footer()
                }
            }
            // Zero-height item whose only effect is the XL gap that spacedBy adds before it,
            // leaving room below the last section or footer.
            item { }
        }
    }
}

/**
 * Self-contained row: a clickable rounded area with a round icon badge, a title with an optional
 * description, and a trailing caret.
 */
@Composable
private fun MenuItem(
    title: String,
    iconRes: Int,
    description: String? = null,
    onClick: () -> Unit = {},
) {
    // Overrides the ripple for everything inside the row: grey100, with an alpha computed as for a
    // light theme whatever the app's actual theme is.
    CompositionLocalProvider(
        LocalRippleConfiguration provides RippleConfiguration(
            PrimitiveColors.grey100, RippleDefaults.rippleAlpha(PrimitiveColors.grey100, lightTheme = true),
        )
    ) {
        // Clip comes before clickable, so the ripple stays inside the rounded corners; padding
        // comes after it, so the touch target includes the padded area.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(PrimitiveSizes.contentSpacingL))
                .clickable(
                    onClick = onClick
                )
                .padding(
                    horizontal = PrimitiveSizes.contentSpacingM,
                    vertical = PrimitiveSizes.contentSpacingS,
                ),
            horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Circular green50020 badge; the XS padding sets how much background ring shows around
            // the 28 dp icon.
            Column(
                modifier = Modifier
                    .background(
                        color = PrimitiveColors.green50020, shape = CircleShape
                    )
                    .padding(PrimitiveSizes.contentSpacingXS)
            ) {
                // Tinted green500 whatever the drawable's own colours are; it is decorative, so it
                // has no content description.
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    colorFilter = ColorFilter.tint(PrimitiveColors.green500)
                )
            }
            // weight(1f) takes all the remaining width, which pushes the caret to the row's end
            // and lets long titles wrap instead of displacing it.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = PrimitiveColors.grey100,
                    style = Typography.bodyBold,
                )
                // When the description is null its line is left out entirely, so the item shows
                // only the title.
                description?.let {
                    Text(
                        text = description,
                        color = PrimitiveColors.grey300,
                        style = Typography.small,
                    )
                }
            }
            // Fixed 24 dp caret, drawn in the drawable's own colours with no tint.
            Image(
                painter = painterResource(R.drawable.ic_caret_right),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }
    }
}

@Preview
@Composable
fun GenericMenuScreenPreview() {
    // Seven menu entries and one Debug entry preview a long first section with the second section
    // below it.
    GenericMenuScreen(
        title = "Allgemein",
        menuItems = listOf(
            GenericMenuItem("Test", R.drawable.ic_menu_general, "This is a description"),
            GenericMenuItem("Test 2", R.drawable.ic_settings_general),
            GenericMenuItem("Test 2", R.drawable.ic_settings_general),
            GenericMenuItem("Test 2", R.drawable.ic_settings_general),
            GenericMenuItem("Test 2", R.drawable.ic_settings_general),
            GenericMenuItem("Test 2", R.drawable.ic_settings_general),
            GenericMenuItem("Test 2", R.drawable.ic_settings_general),
        ),
        topItems = listOf(GenericMenuItem("Debug", R.drawable.ic_drawer_debug, "This is a description"))
    )
}

@Preview
@Composable
fun MenuItemPreview() {
    // Previews the private row layout on its own, with a description so that both text lines show.
    MenuItem("Test", R.drawable.ic_settings_general, "This is a description")
}
