/*
 * Factory whose get() builds a new SimpleDependency on every call. getInstance() returns one
 * shared factory, held in InstanceHolder and created when that holder class is initialized.
 */
package app.core;

/**
 * Creates instances of {@link SimpleDependency}.
 */
public final class SimpleDependencyFactory implements InstanceFactory {
    public static SimpleDependencyFactory getInstance() {
        return SimpleDependencyFactory.InstanceHolder.INSTANCE;
    }
    
    public static SimpleDependency createInstance() {
        return new SimpleDependency();
    }
    
    @Override
    public SimpleDependency get() { 
        return createInstance(); 
    }
    
    public static abstract class InstanceHolder {
        public static final SimpleDependencyFactory INSTANCE = new SimpleDependencyFactory();
    }
}
