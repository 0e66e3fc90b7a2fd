package app.core;

public abstract class IntUtils {
    /**
     * Returns its argument unchanged.
     */
    public static int identity(int it) {
        return it;
    }

    /** Returns its argument unchanged, as the option classes write it. */
    public static int of(int it) {
        return it;
    }
}
