/*
 * Wraps a Runnable so that any Throwable it throws is logged at SEVERE level together with the
 * task's description, then rethrown.
 */
package app.core;

import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class LogExceptionRunnable implements Runnable {
  public static final Logger logger = Logger.getLogger(LogExceptionRunnable.class.getName());

  public final Runnable task;

  public LogExceptionRunnable(Runnable task) {
    // A null task fails here at construction rather than later in run.
    this.task = Preconditions.checkNotNull(task, "task");
  }

  @Override
  public void run() {
    try {
      task.run();
    } catch (Throwable t) {
      logger.log(Level.SEVERE, "Exception while executing runnable " + task, t);
      // Runtime exceptions and errors are rethrown unchanged; any other throwable is wrapped in an
      // AssertionError so it can leave run, which declares no checked exceptions.
      Throwables.throwIfUnchecked(t);
      throw new AssertionError(t);
    }
  }

  @Override
  public String toString() {
    return "LogExceptionRunnable(" + task + ")";
  }
}
