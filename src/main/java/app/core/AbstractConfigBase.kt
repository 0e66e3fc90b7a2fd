/*
 * Empty abstract class with no members, open for subclasses to extend.
 */
package app.core

abstract class AbstractConfigBase
