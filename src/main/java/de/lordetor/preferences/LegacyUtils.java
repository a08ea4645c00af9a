/*
 * Turns a letter-encoded string back into a HashSet of strings. decodeBytes maps each pair of
 * letters to one byte, and Java serialization then reads the set from those bytes.
 */
package de.lordetor.preferences;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.HashSet;

class LegacyUtils {
    protected static HashSet<String> deserialize(String value) throws Exception {
        // Null or empty input returns null, not an empty set.
        if (value == null || value.length() == 0) {
            return null;
        }

        ByteArrayInputStream bytes = new ByteArrayInputStream(decodeBytes(value));
        ObjectInputStream objects = new ObjectInputStream(bytes);
        // Because of erasure, the cast checks only that the object is a HashSet; the element types
        // are not checked here.
        return (HashSet<String>) objects.readObject();
    }

    // Each byte is stored as two letters from 'a', high nibble first.
    private static byte[] decodeBytes(String value) {
        byte[] bytes = new byte[ value.length() / 2 ];
        for( int i = 0; i < value.length(); i+= 2 ) {
            // Example: "ph" gives (15 << 4), which the byte cast turns into -16, and adding 7
            // gives -9, bit pattern 0xF7. An odd length makes the last pass index past the array,
            // which throws.
            bytes[ i / 2 ] = (byte) ( ( value.charAt( i ) - 'a' ) << 4 );
            bytes[ i / 2 ] += value.charAt( i + 1 ) - 'a';
        }
        return bytes;
    }
}
