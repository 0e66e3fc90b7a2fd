/*
 * Task that, on each subscription, passes the same stored error to TaskErrors.error along with the
 * observer.
 */
package app.core;

public final class ErrorEmitter extends ConnectionTask {
  public final Throwable error;

  public ErrorEmitter(Throwable error) {
    this.error = error;
  }

  @Override
  public void subscribeActual(final TaskObserver query) {
    TaskErrors.error(error, query);
  }
}
