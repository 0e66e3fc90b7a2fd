// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which no registry here serves: one instance, which records nothing.
package com.google.firebase.perf;

public final class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private FirebasePerformance() {
    }

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }
}
