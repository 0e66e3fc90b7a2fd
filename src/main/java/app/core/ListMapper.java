package app.core;

import java.util.List;

public interface ListMapper {
    /**
     * The List is raw, so its element type is not checked at compile time.
     */
    AuthManager map(List list);
}
