/*
 * Wraps ComposableBody.INSTANCE once, at class load, as a composable lambda with key 249279563 and
 * tracking off. getLambda returns that shared field.
 */
package app.core;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ComposableHolder {
    public static final ComposableHolder INSTANCE = new ComposableHolder();

    public static Function2 composableLambda = ComposableLambdaKt.composableLambdaInstance(
        249279563,
        false,
        ComposableBody.INSTANCE
    );

    public final Function2 getLambda() {
        return composableLambda;
    }
}
