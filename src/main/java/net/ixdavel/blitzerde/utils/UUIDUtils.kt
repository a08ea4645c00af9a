/*
 * Rewrites a UUID string so that its first group keeps six characters followed by the tag.
 */
package net.ixdavel.blitzerde.utils

object UUIDUtils {
    fun applyTag(uuid: String, tag: String): String {
        val split = uuid.split("-").toMutableList()

        split[0] = "${split[0].subSequence(0, 6)}$tag"

        return split.joinToString("-")
    }
}
