package net.ixdavel.blitzerde.news

/**
 * A source of news, such as the backend client.
 */
interface NewsProvider {

    fun addOnNewsReceivedListener(onNewsReceivedListener: OnNewsReceivedListener)

    fun interface OnNewsReceivedListener {
        fun onNewsReceived(news: News)
    }
}
