package app.core;

/**
 * Exposes the coroutine scope that the implementer chooses to hand out.
 */
public interface ScopeProvider {
   kotlinx.coroutines.CoroutineScope getScope();
}
