/*
 * Declares one no-argument callback, onFinished, that returns nothing.
 */
package app.core;

public interface FinishListener {
    void onFinished();
}
