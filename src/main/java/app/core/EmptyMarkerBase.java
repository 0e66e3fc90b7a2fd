/*
 * Abstract class with no members; it declares nothing beyond what Object provides.
 */
package app.core;

abstract public class EmptyMarkerBase {
}
