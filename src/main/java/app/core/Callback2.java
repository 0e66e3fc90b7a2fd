/*
 * Declares callbacks for a subscription, a success value, completion and errors.
 */
package app.core;

public interface Callback2 {
    void onComplete();

    void onError(Throwable th);

    void onSubscribe(Disposable disposable);

    void onSuccess(Object obj);
}
