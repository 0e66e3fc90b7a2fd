/*
 * Static helpers that forward int reads, presence checks and int writes to a ValueBuffer; writes
 * pass zero as the middle argument.
 */
package app.core;

public abstract class BufferUtils {
    public static int readInt(ValueBuffer obj, int i) {
        return obj.readInt(i);
    }

    public static boolean hasValue(ValueBuffer obj, int i) {
        return obj.hasValueAt(i);
    }

    public static void writeInt(ValueBuffer obj, int i, int i2) {
        obj.writeIntAt(i, 0, i2);
    }
}
