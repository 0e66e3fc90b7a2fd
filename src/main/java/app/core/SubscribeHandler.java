/*
 * Marker interface extending BaseHandler with no methods of its own.
 */
package app.core;

public interface SubscribeHandler extends BaseHandler {
}
