/*
 * Gives access to the Firebase Performance instance through a static interface method that calls a
 * single PerformanceHolder. The holder stores nothing and asks Firebase again on each call.
 */
package app.core;

import com.google.firebase.Firebase;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.PerformanceKt;

public interface PerformanceProvider {
  PerformanceHolder holder = PerformanceHolder.INSTANCE;

  static FirebasePerformance getPerformance() {
    return holder.getPerformance();
  }

  public static final class PerformanceHolder {
    public static final PerformanceHolder INSTANCE = new PerformanceHolder();

    public final FirebasePerformance getPerformance() {
      return PerformanceKt.getPerformance(Firebase.INSTANCE);
    }
  }
}
