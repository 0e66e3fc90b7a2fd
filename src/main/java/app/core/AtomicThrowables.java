package app.core;

import io.reactivex.exceptions.CompositeException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Collects errors in an atomic slot until it is terminated: later errors are combined with earlier
 * ones, and after {@link #terminate} the slot holds {@link #TERMINATED} and takes no more.
 */
public final class AtomicThrowables {
    /** The marker a terminated slot holds. */
    public static final Throwable TERMINATED = new Termination();

    private AtomicThrowables() {
    }

    /**
     * Adds th to the slot, joining it with any error already there in a CompositeException.
     * Returns false, and keeps nothing, once the slot is terminated.
     */
    @SuppressWarnings("unchecked")
    public static boolean addThrowable(AtomicReference field, Throwable th) {
        for (;;) {
            Throwable current = (Throwable) field.get();
            if (current == TERMINATED) {
                return false;
            }
            Throwable update = current == null ? th : new CompositeException(current, th);
            if (field.compareAndSet(current, update)) {
                return true;
            }
        }
    }

    /**
     * Marks the slot terminated and returns what it held: null when nothing was added, or
     * TERMINATED when it was already terminated.
     */
    @SuppressWarnings("unchecked")
    public static Throwable terminate(AtomicReference field) {
        Throwable current = (Throwable) field.get();
        if (current != TERMINATED) {
            current = (Throwable) field.getAndSet(TERMINATED);
        }
        return current;
    }

    static final class Termination extends Throwable {
        private static final long serialVersionUID = -4649703670690200604L;

        Termination() {
            super("No further exceptions");
        }

        @Override
        public Throwable fillInStackTrace() {
            return this;
        }
    }
}
