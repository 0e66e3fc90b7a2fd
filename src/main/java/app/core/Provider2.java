package app.core;

/**
 * Supplies a ButtonItem through a single no-argument get method.
 */
public interface Provider2 {
    ButtonItem get();
}
