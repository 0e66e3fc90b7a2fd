package app.core;

/**
 * Declares one method that turns an object and a ContextHolder into text.
 */
public interface Describer {
    String describe(Object obj, ContextHolder contextHolder);
}
