/*
 * Returns a random type-4 UUID in its canonical string form.
 */
package net.ixdavel.multiplatform.core.uuid

object UUID {

    fun newUUID(): String {
        return java.util.UUID.randomUUID().toString()
    }

}
