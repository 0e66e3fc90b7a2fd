/*
 * Adapts AuthManagerFactory to ListMapper, turning a list into an AuthManager; provide wraps a new
 * instance through ProviderWrapper.of.
 */
package app.core;

import java.util.List;

public final class SearchProvider implements ListMapper {
    public final AuthManagerFactory source;

    public SearchProvider(AuthManagerFactory presenter) {
        this.source = presenter;
    }

    public static ValueProvider provide(AuthManagerFactory presenter) {
        return ProviderWrapper.of(new SearchProvider(presenter));
    }

    @Override
    public AuthManager map(List items) {
        return this.source.create(items);
    }
}
