/*
 * Wraps a one-argument Kotlin function in a new SynchronizedLazy on each call.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public abstract class FunctionBridge {
    public static final SynchronizedLazy wrap(Function1 block) {
        return new SynchronizedLazy(block);
    }
}
