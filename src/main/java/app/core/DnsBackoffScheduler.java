/*
 * Schedules DNS resolution retries after delays taken from a backoff policy, running the tasks
 * through a gRPC SynchronizationContext. schedule creates a policy when none exists, returns early
 * while a task is still pending, and otherwise schedules the resolve task after the delay the
 * policy gives. reset cancels any pending task and drops the policy, so the next schedule call
 * gets a new one from the factory. Both methods drain the context first, and reset does its work
 * inside the context so that it is ordered with other context work.
 */
package app.core;

import io.grpc.SynchronizationContext;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DnsBackoffScheduler implements BackoffScheduler {

  public final CounterSource.Factory backoffPolicyProvider;
  public final ScheduledExecutorService scheduledExecutor;
  public final SynchronizationContext syncContext;

  public static final Logger logger = Logger.getLogger(
      DnsBackoffScheduler.class.getName());
  /**
   * Handle of the last scheduled resolution; while it is pending, further schedule calls do
   * nothing.
   */
  public SynchronizationContext.ScheduledHandle resolutionTask;
  /**
   * Null before the first schedule call and again after reset; its value() supplies the delay in
   * nanoseconds for each scheduling.
   */
  public CounterSource backoffPolicy;

  public DnsBackoffScheduler(
      CounterSource.Factory backoffPolicyProvider, ScheduledExecutorService scheduledExecutor,
      SynchronizationContext syncContext) {
    this.backoffPolicyProvider = backoffPolicyProvider;
    this.scheduledExecutor = scheduledExecutor;
    this.syncContext = syncContext;
  }

  @Override
  public void schedule(Runnable resolveTask) {
    // Running queued context tasks first means a reset queued earlier has already cleared the
    // policy and handle before they are read here.
    syncContext.drain();
    if (backoffPolicy == null) {
      backoffPolicy = backoffPolicyProvider.get();
    }
    // Only one resolution is outstanding at a time, and a call made while one is pending does not
    // change its delay.
    if (resolutionTask != null && resolutionTask.isPending()) {
      return;
    }
    long delayNanos = backoffPolicy.value();
    resolutionTask = syncContext.schedule(resolveTask, delayNanos,
        TimeUnit.NANOSECONDS, scheduledExecutor);
    logger.log(Level.FINE, "Scheduling DNS resolution backoff for {0}ns",
        delayNanos);
  }

  @Override
  public void reset() {
    syncContext.drain();
    // Cancelling and clearing run inside the synchronization context, which keeps them ordered
    // with the resolution tasks that run there.
    syncContext.execute(new Runnable() {
      @Override
      public void run() {
        if (resolutionTask != null && resolutionTask.isPending()) {
          resolutionTask.cancel();
        }
        // With the policy gone, the next schedule call takes a new one from the factory.
        backoffPolicy = null;
      }
    });
  }
}
