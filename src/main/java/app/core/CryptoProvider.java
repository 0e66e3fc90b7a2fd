/*
 * Declares an interface that adds nothing to KeyStoreHelper except its own type.
 */
package app.core;

public interface CryptoProvider
extends KeyStoreHelper {
}
