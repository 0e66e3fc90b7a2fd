/*
 * Holds one mutable callback that produces a string, reachable both as a public field and through
 * the getter and setter.
 */
package app.core;

import kotlin.jvm.functions.Function0;

public final class CallbackHolder {
    public Function0<String> callback;

    public final Function0<String> getCallback() {
        return this.callback;
    }

    public final void setCallback(Function0<String> function0) {
        this.callback = function0;
    }
}
