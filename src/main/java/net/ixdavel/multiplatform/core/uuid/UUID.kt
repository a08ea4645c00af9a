package net.ixdavel.multiplatform.core.uuid

actual object UUID {

    actual fun newUUID(): String {
        // A random UUID in its standard 36-character hyphenated form.
        return java.util.UUID.randomUUID().toString()
    }

}
