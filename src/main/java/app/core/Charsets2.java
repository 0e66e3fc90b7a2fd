package app.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset of the line-based files read with {@link LineReader}: plain ASCII, one byte per
 * character, so a byte '\n' always ends a line.
 */
public final class Charsets2 {
    public static final Charset DEFAULT = StandardCharsets.US_ASCII;

    private Charsets2() {
    }
}
