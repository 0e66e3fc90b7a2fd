/*
 * Casts an object to ForegroundServiceStartNotAllowedException, throwing ClassCastException for
 * other types.
 */
package app.core;

import android.app.ForegroundServiceStartNotAllowedException;

public abstract class ForegroundStartException {
    public static ForegroundServiceStartNotAllowedException cast(Object obj) {
        return (ForegroundServiceStartNotAllowedException) obj;
    }
}
