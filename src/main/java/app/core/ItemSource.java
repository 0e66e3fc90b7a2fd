package app.core;

import java.util.List;

public interface ItemSource {
    /**
     * Raw list, so element types are not checked at compile time.
     */
    List getItems();
}
