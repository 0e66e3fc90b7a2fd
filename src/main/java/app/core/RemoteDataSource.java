/*
 * A contract for a named remote data source. Its load, fetch, update, delete and upload calls
 * suspend through a Continuation, and getStateStream exposes its state as a StateFlow.
 * loadWithCallback also reports progress through a one-argument callback.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.StateFlow;

public interface RemoteDataSource {
   String getName();

   Object load(Continuation continuation);

   Object loadWithCallback(String path, Function1 onProgress, Continuation continuation);

   StateFlow getStateStream();

   Object update(String cacheKey, String value, Continuation continuation);

   Object delete(String path, Continuation continuation);

   Object upload(ChatLocalEntity entity, Continuation continuation);

   Object fetch(String path, Continuation continuation);
}
