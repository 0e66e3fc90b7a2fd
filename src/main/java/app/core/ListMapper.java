package app.core;

import java.util.List;

public interface ListMapper {
    /**
     * The List is raw, so its element type is not checked at compile time.
     */
    AuthManager map(List list);

    /** The same auth manager, as ApiProviders asks its authenticator factory for it. */
    default AuthManager create(List list) {
        return map(list);
    }
}
