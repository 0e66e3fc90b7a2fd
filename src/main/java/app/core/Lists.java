package app.core;

import java.util.List;

public abstract class Lists {
    /**
     * Wraps the element in a one-element array before handing it to ListCompat.listOf.
     */
    public static List singletonList(Object element) {
        return ListCompat.listOf(new Object[]{element});
    }

    /**
     * A read-only view of the list (ServiceRegistry's loaded services).
     */
    public static List readOnly(List list) {
        return java.util.Collections.unmodifiableList(list);
    }
}
