/*
 * Empty abstract base type that declares no members at all.
 */
package app.core;

public abstract class BaseRecord2 {}
