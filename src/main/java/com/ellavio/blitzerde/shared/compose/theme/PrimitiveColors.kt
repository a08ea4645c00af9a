/*
 * Holds the raw colour values for the theme: hue scales numbered 50 to 900, translucent variants
 * of some shades, and one-off special colours. Each base colour is built from a 0xAARRGGBB literal
 * with FF alpha, so every base value is fully opaque. Translucent variants come from copy(alpha =
 * …), which keeps the base RGB and changes only alpha. The object is internal, so only code in the
 * same module can read these values.
 */
package com.ellavio.blitzerde.shared.compose.theme

import androidx.compose.ui.graphics.Color

internal object PrimitiveColors {
    // GREEN
    val green50 = Color(0xFFF2F7F4)
    val green100 = Color(0xFFE1EBE5)
    val green200 = Color(0xFFBBD6C7)
    val green300 = Color(0xFF88BFA2)
    val green400 = Color(0xFF49A673)
    /**
     * green500 is the base for both green translucent variants below. Moving it under them would
     * make them read an uninitialised value.
     */
    val green500 = Color(0xFF00B93C)
    /**
     * A suffix after the shade is alpha in percent: green50005 is green500 at 0.05 alpha with the
     * same RGB. Derived colours read their base, and object properties initialise in order, so the
     * base must stay declared above them.
     */
    val green50005 = green500.copy(alpha = 0.05f)
    val green50020 = green500.copy(alpha = 0.2f)
    /**
     * The green scale goes on after its derived entries. New shades may sit anywhere, but any
     * derived entry must still come after its base.
     */
    val green600 = Color(0xFF008A46)
    val green700 = Color(0xFF005E3C)
    val green800 = Color(0xFF003B2A)
    val green900 = Color(0xFF001C15)

    // ORANGE
    val orange50 = Color(0xFFFFF5ED)
    val orange100 = Color(0xFFFFE7D0)
    val orange200 = Color(0xFFFFD0A4)
    val orange300 = Color(0xFFFFB26E)
    val orange400 = Color(0xFFFF943C)
    val orange500 = Color(0xFFFF7308)
    val orange600 = Color(0xFFD0610C)
    val orange700 = Color(0xFFA14F10)
    val orange800 = Color(0xFF723D14)
    val orange900 = Color(0xFF4A2E19)

    // RED
    val red50 = Color(0xFFFFF0F0)
    val red100 = Color(0xFFFFE0E0)
    val red200 = Color(0xFFFFB3B3)
    val red300 = Color(0xFFFF8080)
    val red400 = Color(0xFFFF5C5C)
    val red500 = Color(0xFFFF4040)
    val red600 = Color(0xFFDA1414)
    val red700 = Color(0xFF8F0000)
    val red800 = Color(0xFF480000)
    val red900 = Color(0xFF240000)

    //GREY
    val greyWhite = Color(0xFFFFFFFF)
    /**
     * Same naming with a two-digit percent: greyWhite03 is white at 0.03 alpha, greyWhite40 at
     * 0.40.
     */
    val greyWhite03 = greyWhite.copy(alpha = 0.03f)
    /**
     * Every greyWhite variant keeps the RGB of pure white and differs only in alpha, from 0.03 up
     * to 0.40.
     */
    val greyWhite10 = greyWhite.copy(alpha = 0.1f)
    val greyWhite20 = greyWhite.copy(alpha = 0.2f)
    val greyWhite25 = greyWhite.copy(alpha = 0.25f)
    val greyWhite40 = greyWhite.copy(alpha = 0.40f)

    /**
     * grey100 is the base for the three entries under it, so it has to stay above them.
     */
    val grey100 = Color(0xFFEEF1F8)
    /**
     * grey10015 follows the same rule: grey100 at 0.15 alpha.
     */
    val grey10005 = grey100.copy(alpha = 0.05f)
    val grey10010 = grey100.copy(alpha = 0.1f)
    val grey10015 = grey100.copy(alpha = 0.15f)

    /**
     * grey200 to grey600 have no translucent variants. Only 100, 700, 800 and 900 have them.
     */
    val grey200 = Color(0xFFB4BCCF)
    val grey300 = Color(0xFF8A92A3)
    val grey400 = Color(0xFF646C7C)
    val grey500 = Color(0xFF414958)
    val grey600 = Color(0xFF333947)
    val grey700 = Color(0xFF282D38)
    /**
     * This is grey700's RGB at 0.85 alpha. It is declared straight after its base, as the order
     * rule requires.
     */
    val grey70085 = grey700.copy(alpha = 0.85f)
    val grey800 = Color(0xFF1A1E27)
    /**
     * The three grey800 variants share one RGB and differ only in alpha: 0.15, 0.75 and 0.85.
     */
    val grey80015 = grey800.copy(alpha = 0.15f)
    val grey80075 = grey800.copy(alpha = 0.75f)
    val grey80085 = grey800.copy(alpha = 0.85f)

    /**
     * grey900 has the most variants, five of them, with alpha 0.2, 0.3, 0.5, 0.75 and 0.85.
     */
    val grey900 = Color(0xFF0A0D14)
    val grey90020 = grey900.copy(alpha = 0.2f)
    val grey90030 = grey900.copy(alpha = 0.3f)
    val grey90050 = grey900.copy(alpha = 0.5f)
    val grey90075 = grey900.copy(alpha = 0.75f)
    val grey90085 = grey900.copy(alpha = 0.85f)

    // PURPLE
    val purple50 = Color(0xFFF7EBFD)
    val purple100 = Color(0xFFF3DBFF)
    val purple200 = Color(0xFFE5AFFF)
    val purple300 = Color(0xFFCE87F1)
    val purple400 = Color(0xFFB259DE)
    val purple500 = Color(0xFF9932CC)
    val purple600 = Color(0xFF7F12B5)
    val purple700 = Color(0xFF5F098A)
    val purple800 = Color(0xFF410061)
    val purple900 = Color(0xFF32004C)

    //BLUE
    val blue50 = Color(0xFFeef3fa)
    val blue100 = Color(0xFFdce8f7)
    val blue200 = Color(0xFFb9cdeb)
    val blue300 = Color(0xFF8aa2dd)
    val blue400 = Color(0xFF5c7ed5)
    val blue500 = Color(0xFF3e5cbb)
    val blue600 = Color(0xFF283ca7)
    val blue700 = Color(0xFF1e2d80)
    val blue800 = Color(0xFF172152)
    val blue900 = Color(0xFF0d132d)

    // PALETTE
    val specialBrown = Color(0xFF6c3b2a)
    val specialIceBlue = Color(0xFF4c8ac5)
    val specialCobalt = Color(0xFF1e76e3)
    val specialTurquoise = Color(0xFF479bb3)
    val specialTeal = Color(0xFF45a591)
    val specialGold = Color(0xFFc0aa30)
    val specialBerry = Color(0xFFae6f7d)
    val specialStone = Color(0xFF748590)
    val specialPink = Color(0xFFd09ac1)
    val specialGreen = Color(0xFF549267)
}
