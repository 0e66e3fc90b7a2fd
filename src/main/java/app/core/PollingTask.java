/*
 * Abstract task exposing started and running checks plus a run method.
 */
package app.core;

public abstract class PollingTask {

    public abstract boolean isStarted();

    public abstract boolean isRunning();

     public abstract void run();
}
