/*
 * Builds a ListValueSource over the items held by ListDataSourceBase. Each createSource call
 * returns a new source over that same list.
 */
package app.core;

import java.util.List;

public class ListSourceFactory
extends ListDataSourceBase {
    public ListSourceFactory(List list) {
        super(list);
    }

    @Override
    public ValueSource createSource() {
        return new ListValueSource(this.items);
    }
}
