/*
 * Counts a long total through java.util.concurrent.atomic.LongAdder, reached by reflection. A
 * static block looks up the class, its add and sum methods and a no-argument constructor once.
 * Each counter then creates its own LongAdder and forwards add calls to it. If the lookup failed,
 * isAvailable returns false and the constructor throws.
 */
package app.core;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class LongAdderCounter implements LongCounter {
    public static final Logger logger = Logger.getLogger(LongAdderCounter.class.getName());
    public static Constructor adderConstructor;
    public static Method addMethod;
    public static Method sumMethod;
    public static RuntimeException initError;
    public static final Object[] oneArgs = new Object[]{1L};
    public final Object adder;

    static {
        Method methodAdd = null;
        Method methodSum = null;
        Constructor ctorAdder = null;
        Throwable error = null;
        try {
            Class<?> klass = Class.forName("java.util.concurrent.atomic.LongAdder");
            methodAdd = klass.getMethod("add", long.class);
            methodSum = klass.getMethod("sum");
            // Only a public no-argument constructor is accepted. If none exists, ctorAdder stays
            // null and the class is treated as unavailable.
            for (Constructor<?> ctor : klass.getConstructors()) {
                if (ctor.getParameterTypes().length == 0) {
                    ctorAdder = ctor;
                    break;
                }
            }
        } catch (Throwable t) {
            error = t;
            logger.log(Level.FINE, "LongAdder can not be found via reflection, this is normal for JDK7 and below", t);
        }
        if (error != null || ctorAdder == null) {
            adderConstructor = null;
            addMethod = null;
            sumMethod = null;
            // When only the constructor was missing, error is null, so this exception has no
            // cause.
            initError = new RuntimeException(error);
        } else {
            adderConstructor = ctorAdder;
            addMethod = methodAdd;
            sumMethod = methodSum;
            initError = null;
        }
    }

    public LongAdderCounter() {
        if (initError != null) {
            // Throws the same shared RuntimeException instance on every attempt.
            throw initError;
        }
        try {
            adder = adderConstructor.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Checks if LongAdder was found via reflection.
     */
    public static boolean isAvailable() {
        return initError == null;
    }

    @Override
    public void add(long delta) {
        try {
            // For a delta of 1, the shared oneArgs array is reused, so no new argument array is
            // allocated. Any exception thrown by add itself arrives wrapped as
            // InvocationTargetException and is rethrown as RuntimeException.
            addMethod.invoke(adder, delta == 1L ? oneArgs : new Object[]{delta});
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}
