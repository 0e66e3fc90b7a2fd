/*
 * Declares an empty abstract class with no members or constructor.
 */
package app.core

abstract class AbstractBase
