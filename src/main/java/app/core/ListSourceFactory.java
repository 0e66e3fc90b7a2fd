package app.core;

import java.util.List;

public class ListSourceFactory
extends ListDataSourceBase {
    public ListSourceFactory(List list) {
        super(list);
    }

    @Override
    public DataSource createSource() {
        return new ListDataSourceImpl(this.items);
    }
}
