/*
 * Coroutine-style access to pending drug taking event status changes: each method takes a
 * Continuation and returns Object. It can fetch one or all, save one or many, delete one, or clear
 * all.
 */
package app.core;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ChangeDrugTakingEventStatusDao {
    Object fetchByKey(String yearMonth, Continuation<? super ChangeDrugTakingEventStatus> continuation);

    Object fetchAll(Continuation<? super List<ChangeDrugTakingEventStatus>> continuation);

    Object save(ChangeDrugTakingEventStatus changeDrugTakingEventStatus, Continuation continuation);

    Object clear(Continuation continuation);

    /** Drops the status kept for one intake event. */
    Object delete(String takingEventId, Continuation continuation);

    Object saveAll(List list, Continuation continuation);
}
