package com.ellavio.blitzerde.shared.feature.radio

import androidx.annotation.DrawableRes
import com.ellavio.blitzerde.shared.R

/**
 * The radio streams the app offers, in the order the stream lists show them.
 */
enum class RadioStreamSelection(
    val url: String,
    val label: String,
    val subtitle: String?,
    @DrawableRes val iconRes: Int,
    /** The picture the player shows while the stream buffers or plays. */
    @DrawableRes val backgroundRes: Int,
    @DrawableRes val artwork: Int,
) {
    AUTO(StreamUrls.AUTO, "detektor.fm Auto", "detektor.fm", R.drawable.ic_radio, R.drawable.ic_radio, R.drawable.ic_radio),
    MUSIK(StreamUrls.MUSIK, "detektor.fm Musik", "detektor.fm", R.drawable.ic_radio, R.drawable.ic_radio, R.drawable.ic_radio),
    WORT(StreamUrls.WORT, "detektor.fm Wort", "detektor.fm", R.drawable.ic_radio, R.drawable.ic_radio, R.drawable.ic_radio),
    GEWANDHAUSRADIO(StreamUrls.GEWANDHAUSRADIO, "Gewandhausradio", null, R.drawable.ic_radio, R.drawable.ic_radio, R.drawable.ic_radio);

    companion object {
        /** The stream playing [url]; an unknown url counts as the default stream. */
        fun fromUrl(url: String): RadioStreamSelection = entries.firstOrNull { it.url == url } ?: AUTO
    }
}
