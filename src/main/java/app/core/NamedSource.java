/*
 * Exposes two string names, a first and a second.
 */
package app.core;

public interface NamedSource {
    String getFirstName();

    String getSecondName();
}
