/*
 * Exposes a FirebasePerformance value through Factory2, using a lazily created singleton provider.
 * Each get call goes through provideFirebasePerformance, which fetches the value from
 * PerformanceProvider and passes it through Checks.requireNonNull before returning it.
 */
package app.core;

import com.google.firebase.perf.FirebasePerformance;

public final class FirebasePerformanceProvider
implements Factory2 {
    public static FirebasePerformanceProvider getInstance() {
        return InstanceHolder.instance;
    }

    public static FirebasePerformance provideFirebasePerformance() {
        return (FirebasePerformance) Checks.requireNonNull(PerformanceProvider.getPerformance());
    }

    @Override
    public FirebasePerformance get() {
        return FirebasePerformanceProvider.provideFirebasePerformance();
    }

    public static abstract class InstanceHolder {
        public static final FirebasePerformanceProvider instance = new FirebasePerformanceProvider();
    }
}
