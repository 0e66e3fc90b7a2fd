/*
 * A singleton factory whose get builds a new DoctorMapper on every call. The holder class creates
 * the single factory on the first getInstance call.
 */
package app.core;

public final class DoctorMapperFactory implements Factory {
   public static DoctorMapperFactory getInstance() {
      return DoctorMapperFactory.InstanceHolder.INSTANCE;
   }

   public static DoctorMapper create() {
      return new DoctorMapper();
   }

   @Override
   public DoctorMapper get() {
      return create();
   }

   public abstract static class InstanceHolder {
      public static final DoctorMapperFactory INSTANCE = new DoctorMapperFactory();
   }
}
