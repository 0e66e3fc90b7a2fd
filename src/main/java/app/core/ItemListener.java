/*
 * Declares a single callback that receives each item as a plain Object.
 */
package app.core;

public interface ItemListener {
    public void onNext(Object item);
}
