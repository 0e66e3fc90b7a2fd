/*
 * Declares a single lookup that returns the byte at an index, read through a Reader.
 */
package app.core;

public interface ByteSource {
   byte readByteAt(Reader reader, int index);
}
