/*
 * Job completion listener that passes the completion throwable straight to a stored Kotlin
 * callback, and returns false from isOnCancelling.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public final class CallbackErrorSubscriber extends JobListener {
  public final Function1 callback;

  public CallbackErrorSubscriber(Function1 callback) {
    this.callback = callback;
  }

  @Override
  public void onCompletion(Throwable error) {
    callback.invoke(error);
  }

  @Override
  public boolean isOnCancelling() {
    return false;
  }
}
