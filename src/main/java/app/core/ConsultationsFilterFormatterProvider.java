/*
 * Supplies ConsultationsFilterFormatter instances through Factory2. The provider itself is one
 * shared instance, while every get call builds a new formatter.
 */
package app.core;

public final class ConsultationsFilterFormatterProvider
implements Factory2 {
    public static ConsultationsFilterFormatterProvider getInstance() {
        return InstanceHolder.instance;
    }

    public static ConsultationsFilterFormatter newInstance() {
        return new ConsultationsFilterFormatter();
    }

    @Override
    public ConsultationsFilterFormatter get() {
        return ConsultationsFilterFormatterProvider.newInstance();
    }

    /**
     * The JVM initializes this holder only on first access from getInstance, which makes creation
     * of the single provider lazy and thread-safe.
     */
    public static abstract class InstanceHolder {
        public static final ConsultationsFilterFormatterProvider instance = new ConsultationsFilterFormatterProvider();
    }
}
