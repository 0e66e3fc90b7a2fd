package app.core;

/**
 * Exposes the TaskScope that the implementer chooses to hand out.
 */
public interface ScopeProvider {
   TaskScope getScope();
}
