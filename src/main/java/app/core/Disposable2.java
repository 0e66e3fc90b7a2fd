/*
 * Declares an AutoCloseable holder with emit, dispose and getValue; Disposer.disposeSafely
 * forwards directly to dispose.
 */
package app.core;

public interface Disposable2 extends AutoCloseable {

    public abstract class Disposer {
        public static void disposeSafely(Disposable2 disposable2) {
            disposable2.dispose();
        }
    }

    void emit(Object obj);

    void dispose();

    Object getValue();
}
