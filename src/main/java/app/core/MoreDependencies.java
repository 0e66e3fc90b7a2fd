package app.core;

/**
 * The More tab's dependencies as the application's dependency map holds them, keyed by this
 * class; {@link MoreComponent} builds the component over them.
 */
public interface MoreDependencies extends ParentComponent {
}
