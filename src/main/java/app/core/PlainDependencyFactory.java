/*
 * A singleton factory whose get builds a new PlainDependency on every call. The holder class
 * creates the single factory on the first getInstance call.
 */
package app.core;

public final class PlainDependencyFactory implements Factory {
   public static PlainDependencyFactory getInstance() {
      return PlainDependencyFactory.InstanceHolder.INSTANCE;
   }

   public static PlainDependency create() {
      return new PlainDependency();
   }

   @Override
   public PlainDependency get() {
      return create();
   }

   public abstract static class InstanceHolder {
      public static final PlainDependencyFactory INSTANCE = new PlainDependencyFactory();
   }
}
