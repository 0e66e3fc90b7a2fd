package app.core;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Declares TrackerRecord storage calls that each take a Kotlin Continuation and return Object:
 * clearing, saving one or many, finding, updating with an EditTrackerRequestBody, and deleting by
 * id or by list.
 */
public interface SuspendDataSource2 {
    Object clear(Continuation continuation);

    Object save(TrackerRecord trackerRecord, Continuation continuation);

    Object delete(String str, Continuation continuation);

    Object findById(String str, Continuation continuation);

    Object deleteAll(List list, Continuation continuation);

    Object saveAll(List list, Continuation continuation);

    Object update(String str, EditTrackerRequestBody editTrackerRequestBody, Continuation continuation);

    Object removeById(String str, Continuation continuation);
}
