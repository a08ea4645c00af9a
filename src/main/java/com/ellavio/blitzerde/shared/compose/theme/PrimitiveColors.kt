package com.ellavio.blitzerde.shared.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Color(0xAARRGGBB) takes alpha in the top byte, so the leading FF makes every base colour fully
 * opaque.
 */
internal object PrimitiveColors {
    // GREEN
    val Green50 = Color(0xFFF2F7F4)
    val Green100 = Color(0xFFE1EBE5)
    val Green200 = Color(0xFFBBD6C7)
    val Green300 = Color(0xFF88BFA2)
    val Green400 = Color(0xFF49A673)
    val Green500 = Color(0xFF00B93C)
    /**
     * A suffix after the shade is alpha in percent: Green50005 is Green500 at 0.05 alpha with the
     * same RGB. Derived colours read their base, and object properties initialise in order, so the
     * base must stay declared above them.
     */
    val Green50005 = Green500.copy(alpha = 0.05f)
    val Green50020 = Green500.copy(alpha = 0.2f)
    val Green600 = Color(0xFF008A46)
    val Green700 = Color(0xFF005E3C)
    val Green800 = Color(0xFF003B2A)
    val Green900 = Color(0xFF001C15)

    // ORANGE
    val Orange50 = Color(0xFFFFF5ED)
    val Orange100 = Color(0xFFFFE7D0)
    val Orange200 = Color(0xFFFFD0A4)
    val Orange300 = Color(0xFFFFB26E)
    val Orange400 = Color(0xFFFF943C)
    val Orange500 = Color(0xFFFF7308)
    val Orange600 = Color(0xFFD0610C)
    val Orange700 = Color(0xFFA14F10)
    val Orange800 = Color(0xFF723D14)
    val Orange900 = Color(0xFF4A2E19)

    // RED
    val Red50 = Color(0xFFFFF0F0)
    val Red100 = Color(0xFFFFE0E0)
    val Red200 = Color(0xFFFFB3B3)
    val Red300 = Color(0xFFFF8080)
    val Red400 = Color(0xFFFF5C5C)
    val Red500 = Color(0xFFFF4040)
    val Red600 = Color(0xFFDA1414)
    val Red700 = Color(0xFF8F0000)
    val Red800 = Color(0xFF480000)
    val Red900 = Color(0xFF240000)

    //GREY
    val GreyWhite = Color(0xFFFFFFFF)
    /**
     * Same naming with a two-digit percent: GreyWhite03 is white at 0.03 alpha, GreyWhite40 at
     * 0.40.
     */
    val GreyWhite03 = GreyWhite.copy(alpha = 0.03f)
    val GreyWhite10 = GreyWhite.copy(alpha = 0.1f)
    val GreyWhite20 = GreyWhite.copy(alpha = 0.2f)
    val GreyWhite25 = GreyWhite.copy(alpha = 0.25f)
    val GreyWhite40 = GreyWhite.copy(alpha = 0.40f)

    val Grey100 = Color(0xFFEEF1F8)
    /**
     * Grey10015 follows the same rule: Grey100 at 0.15 alpha.
     */
    val Grey10005 = Grey100.copy(alpha = 0.05f)
    val Grey10010 = Grey100.copy(alpha = 0.1f)
    val Grey10015 = Grey100.copy(alpha = 0.15f)

    val Grey200 = Color(0xFFB4BCCF)
    val Grey300 = Color(0xFF8A92A3)
    val Grey400 = Color(0xFF646C7C)
    val Grey500 = Color(0xFF414958)
    val Grey600 = Color(0xFF333947)
    val Grey700 = Color(0xFF282D38)
    val Grey70085 = Grey700.copy(alpha = 0.85f)
    val Grey800 = Color(0xFF1A1E27)
    val Grey80015 = Grey800.copy(alpha = 0.15f)
    val Grey80075 = Grey800.copy(alpha = 0.75f)
    val Grey80085 = Grey800.copy(alpha = 0.85f)

    val Grey900 = Color(0xFF0A0D14)
    val Grey90020 = Grey900.copy(alpha = 0.2f)
    val Grey90030 = Grey900.copy(alpha = 0.3f)
    val Grey90050 = Grey900.copy(alpha = 0.5f)
    val Grey90075 = Grey900.copy(alpha = 0.75f)
    val Grey90085 = Grey900.copy(alpha = 0.85f)

    // PURPLE
    val Purple50 = Color(0xFFF7EBFD)
    val Purple100 = Color(0xFFF3DBFF)
    val Purple200 = Color(0xFFE5AFFF)
    val Purple300 = Color(0xFFCE87F1)
    val Purple400 = Color(0xFFB259DE)
    val Purple500 = Color(0xFF9932CC)
    val Purple600 = Color(0xFF7F12B5)
    val Purple700 = Color(0xFF5F098A)
    val Purple800 = Color(0xFF410061)
    val Purple900 = Color(0xFF32004C)

    //BLUE
    val Blue50 = Color(0xFFeef3fa)
    val Blue100 = Color(0xFFdce8f7)
    val Blue200 = Color(0xFFb9cdeb)
    val Blue300 = Color(0xFF8aa2dd)
    val Blue400 = Color(0xFF5c7ed5)
    val Blue500 = Color(0xFF3e5cbb)
    val Blue600 = Color(0xFF283ca7)
    val Blue700 = Color(0xFF1e2d80)
    val Blue800 = Color(0xFF172152)
    val Blue900 = Color(0xFF0d132d)

    // PALETTE
    val SpecialBrown = Color(0xFF6c3b2a)
    val SpecialIceBlue = Color(0xFF4c8ac5)
    val SpecialCobalt = Color(0xFF1e76e3)
    val SpecialTurquoise = Color(0xFF479bb3)
    val SpecialTeal = Color(0xFF45a591)
    val SpecialGold = Color(0xFFc0aa30)
    val SpecialBerry = Color(0xFFae6f7d)
    val SpecialStone = Color(0xFF748590)
    val SpecialPink = Color(0xFFd09ac1)
    val SpecialGreen = Color(0xFF549267)
}
