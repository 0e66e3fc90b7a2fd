/*
 * Offers a static shared NamedItem2 named "load_screen_tracker"; the public constructor still
 * allows more instances.
 */
package app.core;

public final class LoadScreenTracker extends NamedItem2 {
    public static final LoadScreenTracker instance = new LoadScreenTracker();

    public LoadScreenTracker() {
        super("load_screen_tracker");
    }
}
