package app.core;

import kotlin.jvm.functions.Function0;

public final class CallbackHolder {
    /**
     * Null until setCallback runs, so callers must check before invoking.
     */
    public Function0 callback;

    public final Function0 getCallback() {
        return this.callback;
    }

    public final void setCallback(Function0 function0) {
        this.callback = function0;
    }
}
