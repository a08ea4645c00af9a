package net.ixdavel.blitzerde.news

/**
 * Holds the latest news that has not been read yet. A news is handed out once by readNews; the
 * same news received again after that stays read.
 */
class NewsRepository : NewsProvider.OnNewsReceivedListener {

    fun interface OnUnreadNewsAvailableListener {
        fun onUnreadNewsAvailable()
    }

    fun interface OnNewsReadListener {
        fun onNewsRead()
    }

    private var unreadNews: News? = null
    private val readNewsIds = mutableSetOf<String>()
    private val onUnreadNewsAvailableListeners = mutableSetOf<OnUnreadNewsAvailableListener>()
    private val onNewsReadListeners = mutableSetOf<OnNewsReadListener>()

    override fun onNewsReceived(news: News) {
        if (news.id in readNewsIds) return
        unreadNews = news
        onUnreadNewsAvailableListeners.toList().forEach { it.onUnreadNewsAvailable() }
    }

    /**
     * Returns the unread news and marks it read, or null when there is none.
     */
    fun readNews(): News? {
        val news = unreadNews ?: return null
        unreadNews = null
        readNewsIds.add(news.id)
        onNewsReadListeners.toList().forEach { it.onNewsRead() }
        return news
    }

    fun addOnUnreadNewsAvailableListener(listener: OnUnreadNewsAvailableListener) {
        onUnreadNewsAvailableListeners.add(listener)
    }

    fun removeOnUnreadNewsAvailableListener(listener: OnUnreadNewsAvailableListener) {
        onUnreadNewsAvailableListeners.remove(listener)
    }

    fun addOnNewsReadListener(listener: OnNewsReadListener) {
        onNewsReadListeners.add(listener)
    }
}
