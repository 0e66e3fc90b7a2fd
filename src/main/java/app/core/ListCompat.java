package app.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Read-only lists built from arrays.
 */
public final class ListCompat {
    private ListCompat() {
    }

    /**
     * A fixed-size list view of elements; empty input gives the shared empty list.
     */
    public static List listOf(Object[] elements) {
        return elements.length > 0 ? Arrays.asList(elements) : Collections.emptyList();
    }
}
