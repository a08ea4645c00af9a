package net.ixdavel.blitzerde.news

/**
 * A news page the backend offers on connect, shown for displayDurationMs. versionCode is the app
 * version it was received with.
 */
data class News(
    val id: String,
    val url: String,
    val displayDurationMs: Long,
    val versionCode: Int,
)
