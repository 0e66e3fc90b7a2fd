package app.core;

/**
 * Declares a marker interface that extends DataStream and adds no members.
 */
public interface ConnectableSource extends DataStream {
}
