package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Сценарий с этапами запуска, выполнения, завершения и отмены. По умолчанию этапы ничего не делают.
 */
public interface Startable {

    default void start() {}

    /**
     * По умолчанию сразу возвращает {@link Unit#INSTANCE}.
     */
    default Object execute(Continuation completion) {
        return executeDefault(this, completion);
    }

    default void complete() {}

    default void cancel() {}

    /**
     * Ignores both arguments and never suspends, so the default execute completes at once.
     */
    static Object executeDefault(Startable startable, Continuation completion) {
        return Unit.INSTANCE;
    }

}
