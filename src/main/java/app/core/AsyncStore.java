package app.core;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style methods take a Continuation; clear alone is a plain blocking call.
 */
public interface AsyncStore {

  public Object loadAll(Continuation continuation);

  public Object insertPage(RiskType2 pages, Continuation continuation);

  public Object refreshAll(Continuation continuation);

  public Object getPage(int pageId, Continuation continuation);

  public void clear();
}
