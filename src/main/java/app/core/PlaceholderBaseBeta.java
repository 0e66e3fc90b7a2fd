/*
 * Empty abstract class; it declares no members for subclasses.
 */
package app.core;

public abstract class PlaceholderBaseBeta {}
