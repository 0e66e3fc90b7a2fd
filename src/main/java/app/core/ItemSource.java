package app.core;

import java.util.List;

public interface ItemSource {
    /**
     * The legal documents held, or null for none.
     */
    List<DocumentLink> getItems();
}
