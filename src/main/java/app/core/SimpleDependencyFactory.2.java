/*
 * A singleton factory whose get builds a new SimpleDependency on every call. The holder class
 * creates the single factory on the first getInstance call.
 */
package app.core;

public final class SimpleDependencyFactory implements Factory {
   public static SimpleDependencyFactory getInstance() {
      return SimpleDependencyFactory.InstanceHolder.INSTANCE;
   }

   public static SimpleDependency create() {
      return new SimpleDependency();
   }

   @Override
   public SimpleDependency get() {
      return create();
   }

   public abstract static class InstanceHolder {
      public static final SimpleDependencyFactory INSTANCE = new SimpleDependencyFactory();
   }
}
