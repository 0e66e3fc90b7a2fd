/*
 * Single-method callback interface that receives an RxJava Observer through onEvent.
 */
package app.core;

import io.reactivex.Observer;

public interface Listener2 {
    void onEvent(Observer event);
}
