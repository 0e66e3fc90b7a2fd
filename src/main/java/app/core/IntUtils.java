package app.core;

public abstract class IntUtils {
    /**
     * Returns its argument unchanged.
     */
    public static int identity(int it) {
        return it;
    }
}
