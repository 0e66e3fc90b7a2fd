/*
 * Suspending store of string-keyed records, with methods to clear, count, delete, fetch one or
 * all, insert, sync and update. Every method ends with a Continuation and returns Object, the JVM
 * form of a Kotlin suspend function, so callers from Java must supply the continuation themselves.
 */
package app.core;

import kotlin.coroutines.Continuation;

public interface SuspendRepository {
    Object clearRecords(Continuation continuation);

    Object countRecords(String str, Continuation continuation);

    Object deleteRecord(String str, Continuation continuation);

    Object fetchAll(Continuation continuation);

    Object fetchRecord(String str, Continuation continuation);

    /**
     * Takes three strings and a flag before the continuation; their meaning is set by the
     * implementation.
     */
    Object insertRecord(String str, String str2, String str3, boolean z, Continuation continuation);

    /**
     * Takes six strings before the continuation, all of the same type, so the argument order has
     * to match the implementation.
     */
    Object syncRecord(String str, String str2, String str3, String str4, String str5, String str6, Continuation continuation);

    Object updateRecord(String str, String str2, Continuation continuation);
}
