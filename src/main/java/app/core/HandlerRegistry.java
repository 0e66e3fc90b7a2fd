/*
 * Keeps an ordered list of type-to-FileHandler registrations and looks up the handler for a given
 * class. Both methods synchronize on the registry, so registering and looking up from different
 * threads does not interleave list changes with a scan.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class HandlerRegistry {
    public final List registrations = new ArrayList();

    public synchronized FileHandler findHandler(Class clazz) {
        // Registrations are scanned in insertion order, and the first one whose type equals the
        // queried class or is a supertype of it wins. For example, if Object is registered first,
        // every lookup returns its handler even when a more specific type is registered later.
        for (Registration registration : (List<Registration>) this.registrations) {
            if (!registration.matchesType(clazz)) continue;
            return registration.handler;
        }
        // Null means that no registered type is assignable from the queried class.
        return null;
    }

    /**
     * Duplicate registrations are not rejected, but a second registration for the same type is
     * never returned because the first one always matches earlier.
     */
    public synchronized void register(Class clazz, FileHandler fileHandler) {
        this.registrations.add(new Registration(clazz, fileHandler));
    }

    public static final class Registration {
        public final Class eventType;
        public final FileHandler handler;

        public Registration(Class clazz, FileHandler fileHandler) {
            this.eventType = clazz;
            this.handler = fileHandler;
        }

        public boolean matchesType(Class clazz) {
            return this.eventType.isAssignableFrom(clazz);
        }
    }
}
