package app.core;

import kotlin.coroutines.CoroutineContext;

/**
 * Supplies one coroutine context for default work and one for I/O work.
 */
public interface DispatcherProvider {
  CoroutineContext getDefaultContext();

  CoroutineContext getIoContext();

  /** The default context, as the messaging service names it. */
  default CoroutineContext getDefault() {
    return getDefaultContext();
  }
}
