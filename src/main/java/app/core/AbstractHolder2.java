/*
 * Empty abstract class that is both an Observable and an Observer, adding no members.
 */
package app.core;

public abstract class AbstractHolder2 extends Observable implements Observer {
}
