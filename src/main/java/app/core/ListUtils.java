/*
 * Wraps a single element in a list through ListCompat.listOf over a one-element array.
 */
package app.core;

import java.util.List;

public abstract class ListUtils {

    public static List listOf(Object element) {
        return ListCompat.listOf(new Object[]{element});
    }
}
