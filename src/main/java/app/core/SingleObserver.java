/*
 * Callbacks for a result that ends in completion, an error, or a single value.
 */
package app.core;

public interface SingleObserver {
    void onComplete();

    void onError(Throwable th);

    void onSuccess(Object obj);
}
