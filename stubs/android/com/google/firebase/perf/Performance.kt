// Stand-in for Firebase Performance Monitoring's KTX entry (com.google.firebase:firebase-perf), which no registry here serves.
package com.google.firebase.perf

import com.google.firebase.Firebase

val Firebase.performance: FirebasePerformance
    get() = FirebasePerformance.getInstance()
