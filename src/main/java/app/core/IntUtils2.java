package app.core;

public abstract class IntUtils2 {
    /**
     * Returns its argument unchanged.
     */
    public static int identity(int value) {
        return value;
    }


    /** Returns its argument unchanged, as the option classes write it. */
    public static int of(int value) {
        return value;
    }
}
