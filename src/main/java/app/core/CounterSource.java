/*
 * Declares a source of a long value and a factory creating such sources.
 */
package app.core;

public interface CounterSource {
    interface Factory {
        CounterSource get();
    }

    public long value();
}
