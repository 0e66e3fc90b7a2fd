/*
 * Casts any object to android.os.OutcomeReceiver without a check; a non-receiver argument throws
 * ClassCastException.
 */
package app.core;

import android.os.OutcomeReceiver;

public abstract class OutcomeReceiverCompat {
    public static OutcomeReceiver asOutcomeReceiver(Object obj) {
        OutcomeReceiver receiver = (OutcomeReceiver) obj;
        return receiver;
    }
}
