/*
 * Coroutine-style store contract: each loading method takes a Continuation and returns Object,
 * while clear() runs synchronously and returns nothing.
 */
package app.core;

import java.util.List;
import kotlin.coroutines.Continuation;

public interface AsyncStore {

  public Object loadAll(Continuation<? super RecommendationsKmpModel> continuation);

  public Object insertPage(PersonalRiskType pages, Continuation<? super PersonalRisk> continuation);

  public Object refreshAll(Continuation<? super List<PersonalRisk>> continuation);

  public Object getPage(int pageId, Continuation<? super ResultModel> continuation);

  public void clear();
}
