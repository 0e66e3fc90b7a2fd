package app.core;

public abstract class IntUtils2 {
    /**
     * Returns its argument unchanged.
     */
    public static int identity(int value) {
        return value;
    }

}
