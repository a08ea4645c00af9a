package de.valsavik.infotainment.core

/**
 * A bounded set that ensures no duplicates and maintains a fixed capacity.
 * When new elements are added, and the capacity is exceeded, the oldest elements are removed.
 */
internal class BoundedSet<T>(private val capacity: Int) {
    init {
        require(capacity > 0) { "BoundedSet capacity must be greater than 0, but was $capacity." }
    }

    /**
     * The list is replaced as a whole, never changed in place, so readers always see a complete
     * snapshot.
     */
    @Volatile
    private var buffer = emptyList<T>()

    val size: Int
        get() = buffer.size

    /**
     * Adds the specified collection of elements to this set.
     */
    fun addAll(elements: Collection<T>) {
        // Elements are added in iteration order, so in a batch larger than capacity the last ones
        // win.
        elements.forEach(::add)
    }

    /**
     * Adds the specified element to this set.
     * If the element is already present, it is ignored.
     * If the set exceeds its capacity, the oldest elements are removed.
     */
    fun add(element: T) {
        var updatedBuffer = buffer
        // A duplicate keeps its old position, so re-adding does not protect it from eviction.
        if (element in updatedBuffer) return

        // Add it to the updatedBuffer.
        updatedBuffer += element

        // Keeps only the newest capacity elements, e.g. capacity 3: [a, b, c] plus d becomes [b,
        // c, d].
        updatedBuffer = if (updatedBuffer.size > capacity) {
            updatedBuffer.subList(updatedBuffer.size - capacity, updatedBuffer.size)
        } else {
            updatedBuffer
        }

        buffer = updatedBuffer
    }

    /**
     * Returns a list containing all elements of this set.
     */
    fun toList(): List<T> = buffer.toList()

    /**
     * Returns a string representation of this set, formatted as a comma-separated list of elements.
     * The elements are transformed to a string using the provided [transform] function.
     */
    fun joinToString(
        separator: CharSequence = ", ",
        prefix: CharSequence = "",
        postfix: CharSequence = "",
        limit: Int = -1,
        truncated: CharSequence = "...",
        transform: ((T) -> CharSequence)? = null,
    ): String = buffer.joinToString(
        separator = separator,
        prefix = prefix,
        postfix = postfix,
        limit = limit,
        truncated = truncated,
        transform = transform,
    )

    /**
     * Returns true if this set contains the specified element.
     */
    fun contains(element: T): Boolean = buffer.contains(element)
}
