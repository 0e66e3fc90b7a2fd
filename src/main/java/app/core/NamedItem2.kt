/*
 * Abstract base class for items that carry a name.
 */
package app.core

public abstract class NamedItem2(
    public val name: String,
)
