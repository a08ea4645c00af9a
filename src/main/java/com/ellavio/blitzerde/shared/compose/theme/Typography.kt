/*
 * Defines the app's fixed set of Compose text styles as read-only values on a singleton object,
 * each built once on first access. Every style takes its glyphs from RobotoFontFamily and its size
 * from PrimitiveTextUnits. Changing a size there therefore resizes every weight variant of that
 * tier together. The styles form size tiers, and each tier offers some of the regular, medium,
 * semibold and bold weights. Composables pass a style to Text and can change single fields with
 * copy, since a TextStyle is immutable.
 */
package com.ellavio.blitzerde.shared.compose.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.sp

/**
 * Each tier shares one line height: headline 32sp, extra large 26sp, large 23sp, body 24sp, small
 * 21sp and extra small 18sp. XXSMedium and mini set no line height, so their lines follow the
 * font's own metrics, and mini sets no LineHeightStyle either. Center with Trim.None splits any
 * space beyond the glyph height evenly above and below each line, and keeps that space on the
 * first and last lines as well. Only the headline, extra large and large tiers set a colour
 * (grey100). The smaller tiers leave colour unspecified, so it comes from the Text call or the
 * surrounding content colour.
 */
object Typography {

    /*****************
     * HEADLINE *
     *****************/
    val headline = TextStyle(
        fontFamily = RobotoFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = PrimitiveTextUnits.headline,
        color = PrimitiveColors.grey100,
        lineHeight = 32.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    /*****************
     * HEADLINE-B *
     *****************/
    val headlineBold = TextStyle(
        fontFamily = RobotoFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = PrimitiveTextUnits.headline,
        color = PrimitiveColors.grey100,
        lineHeight = 32.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )


    /**********************
     * EXTRA LARGE *
     **********************/
    val extraLarge = TextStyle(
        fontFamily = RobotoFontFamily,
        fontWeight = FontWeight.SemiBold,
        fontSize = PrimitiveTextUnits.extraLarge,
        color = PrimitiveColors.grey100,
        lineHeight = 26.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    /**********************
     * EXTRA LARGE-B *
     **********************/
    val extraLargeBold = TextStyle(
        fontFamily = RobotoFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = PrimitiveTextUnits.extraLarge,
        color = PrimitiveColors.grey100,
        lineHeight = 26.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    /**************
     * LARGE *
     **************/
    val large = TextStyle(
        fontFamily = RobotoFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = PrimitiveTextUnits.large,
        color = PrimitiveColors.grey100,
        lineHeight = 23.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    /**************
     * LARGE Medium *
     **************/
    val largeMedium = TextStyle(
        fontFamily = RobotoFontFamily,
        fontWeight = FontWeight(510),
        fontSize = PrimitiveTextUnits.large,
        color = PrimitiveColors.grey100,
        lineHeight = 23.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    /**************
     * LARGE-B *
     **************/
    val largeBold = TextStyle(
        fontFamily = RobotoFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = PrimitiveTextUnits.large,
        color = PrimitiveColors.grey100,
        lineHeight = 23.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )


    /**************
     * BODY *
     **************/
    val body = TextStyle(
        fontFamily = RobotoFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = PrimitiveTextUnits.body,
        lineHeight = 24.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    /**************
     * BODY Medium *
     **************/
    val bodyMedium = TextStyle(
        fontFamily = RobotoFontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = PrimitiveTextUnits.body,
        lineHeight = 24.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    /**************
     * BODY-B *
     **************/
    val bodyBold = TextStyle(
        fontFamily = RobotoFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = PrimitiveTextUnits.body,
        lineHeight = 24.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    /**************
     * SMALL *
     **************/
    val small = TextStyle(
        fontFamily = RobotoFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = PrimitiveTextUnits.small,
        lineHeight = 21.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    /**************
     * SMALL Medium *
     **************/
    val smallMedium = TextStyle(
        fontFamily = RobotoFontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = PrimitiveTextUnits.small,
        lineHeight = 21.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    /**************
     * SMALL-B *
     **************/
    val smallBold = TextStyle(
        fontFamily = RobotoFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = PrimitiveTextUnits.small,
        lineHeight = 21.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    /****************
     * EXTRA SMALL *
     ****************/
    val extraSmall = TextStyle(
        fontFamily = RobotoFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = PrimitiveTextUnits.extraSmall,
        lineHeight = 18.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    /****************
     * EXTRA SMALL Medium *
     ****************/
    val extraSmallMedium = TextStyle(
        fontFamily = RobotoFontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = PrimitiveTextUnits.extraSmall,
        lineHeight = 18.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    /****************
     * EXTRA SMALL-B *
     ****************/
    val extraSmallBold = TextStyle(
        fontFamily = RobotoFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = PrimitiveTextUnits.extraSmall,
        lineHeight = 18.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    /****************
     * X-X-SMALL *
     ****************/
    val XXSMedium = TextStyle(
        fontFamily = RobotoFontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = PrimitiveTextUnits.mini,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    /****************
     * MINI *
     ****************/
    val mini = TextStyle(
        fontFamily = RobotoFontFamily,
        fontWeight = FontWeight.Light,
        fontSize = PrimitiveTextUnits.mini,
    )


}
