/*
 * Value holder that can be reset, plus a lookup that creates one per component and reports its
 * type.
 */
package app.core;

public interface ComponentLifecycle {
    void reset();

    Object getValue();

    interface ComponentFactoryLookup {
        ComponentLifecycle createFor(Object component);

        Class getType();
    }
}
