/*
 * Supplies a new ReviewMapper on every get(), while create() always hands out the one shared
 * factory instance held in InstanceHolder.
 */
package app.core;

/**
 * ModuleFactory's factory of the doctor's reviews' mapper (ReviewMapper).
 */
public final class NotificationsIdProvider implements Factory<ReviewMapper> {
    public static NotificationsIdProvider create() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public ReviewMapper get() {
        return new ReviewMapper();
    }

    public abstract static class InstanceHolder {
        public static final NotificationsIdProvider INSTANCE = new NotificationsIdProvider();
    }
}
