/*
 * Hands out a new DoctorInfoMapper on every get, from one shared factory instance.
 */
package app.core;

/**
 * ModuleFactory's factory of the doctor's "about" mapper (DoctorInfoMapper).
 */
public final class TelemedSessionDefaultsFactory implements Factory<DoctorInfoMapper> {
    public static TelemedSessionDefaultsFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public DoctorInfoMapper get() {
        return new DoctorInfoMapper();
    }

    /**
     * INSTANCE is created when InstanceHolder is first used, and getInstance always returns that
     * same object.
     */
    public abstract static class InstanceHolder {
        public static final TelemedSessionDefaultsFactory INSTANCE = new TelemedSessionDefaultsFactory();
    }
}
