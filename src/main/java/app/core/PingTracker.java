/*
 * Tracks the outcome of one ping and fans it out to callbacks, each run on the executor registered
 * with it. The first of trySuccess or fail marks the tracker done, records the elapsed stopwatch
 * time or the failure, and detaches the callback map under the lock; callbacks are then notified
 * outside the lock in registration order. A callback added after completion is notified at once
 * with the stored result. Any exception thrown while handing a task to an executor is logged
 * rather than propagated.
 */
package app.core;

import com.google.common.base.Stopwatch;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PingTracker {

    public static final Logger logger = Logger.getLogger(PingTracker.class.getName());
    public final Stopwatch stopwatch;
    public final long timeoutNanos;
    /**
     * Insertion-ordered so notifications follow registration order; set to null once done, after
     * which it is never read again.
     */
    public Map<Ping.PingCallback, Executor> callbacks = new LinkedHashMap();
    /**
     * Elapsed nanoseconds at success; stays 0 before that and after a failure.
     */
    public long completedNanos;
    public Throwable failure;
    public boolean done;

    public PingTracker(long timeoutNanos, Stopwatch stopwatch) {
        this.timeoutNanos = timeoutNanos;
        this.stopwatch = stopwatch;
    }

    public static Runnable notifySuccess(final Ping.PingCallback callback, final long durationNanos) {
        return new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(durationNanos);
            }
        };
    }

    public static Runnable notifyFailureTask(final Ping.PingCallback callback, final Throwable t) {
        return new Runnable() {
            @Override
            public void run() {
                callback.onFailure(t);
            }
        };
    }

    public static void notifyFailure(Ping.PingCallback callback, Executor executor, Throwable t) {
        executeSafely(executor, notifyFailureTask(callback, t));
    }

    public static void executeSafely(Executor executor, Runnable runnable) {
        try {
            executor.execute(runnable);
        } catch (Throwable t) {
            logger.log(Level.SEVERE, "Failed to execute PingCallback", t);
        }
    }

    public void addCallback(Ping.PingCallback callback, Executor executor) {
        Runnable callbackTask;
        synchronized (this) {
            if (!this.done) {
                // Registering the same callback twice before completion replaces its executor, so
                // it is notified only once.
                this.callbacks.put(callback, executor);
                return;
            }
            Throwable t = this.failure;
            if (t != null) {
                callbackTask = notifyFailureTask(callback, t);
            } else {
                callbackTask = notifySuccess(callback, this.completedNanos);
            }
        }
        // Runs after the synchronized block, so the task is handed off without holding the
        // tracker's lock.
        executeSafely(executor, callbackTask);
    }

    public boolean trySuccess() {
        long durationNanos;
        Map<Ping.PingCallback, Executor> callbacks;
        synchronized (this) {
            if (this.done) {
                // Returns false when an outcome was already recorded, so only the first outcome is
                // reported.
                return false;
            }
            this.done = true;
            // The duration is the stopwatch's elapsed time when success is recorded, e.g.
            // 2,500,000 ns for a 2.5 ms round trip.
            durationNanos = this.stopwatch.elapsed(TimeUnit.NANOSECONDS);
            this.completedNanos = durationNanos;
            callbacks = this.callbacks;
            // Detaching the map while locked means a concurrent addCallback either lands in this
            // map or sees done and notifies itself, never both.
            this.callbacks = null;
        }
        for (Map.Entry<Ping.PingCallback, Executor> entry : callbacks.entrySet()) {
            executeSafely(entry.getValue(), notifySuccess(entry.getKey(), durationNanos));
        }
        return true;
    }

    public void fail(Throwable t) {
        Map<Ping.PingCallback, Executor> callbacks;
        synchronized (this) {
            // A failure arriving after completion is ignored without notifying anyone.
            if (this.done) {
                return;
            }
            this.done = true;
            this.failure = t;
            callbacks = this.callbacks;
            this.callbacks = null;
        }
        for (Map.Entry<Ping.PingCallback, Executor> entry : callbacks.entrySet()) {
            notifyFailure(entry.getKey(), entry.getValue(), t);
        }
    }

    public long getDuration() {
        synchronized (this) {
            // Read under the same lock that trySuccess writes under.
            return this.completedNanos;
        }
    }
}
