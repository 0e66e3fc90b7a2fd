/*
 * Declares a contract for storing a value behind a key. It covers prompting through a
 * FragmentActivity with a completion callback, saving and removing values, checking the key, and
 * reporting availability. authenticate is a default that forwards to authenticate2, so
 * implementations need to supply only authenticate2.
 */
package app.core;

import androidx.fragment.app.FragmentActivity;

import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.crypto.NoSuchPaddingException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface KeyStore2 {

    void authenticate2(FragmentActivity activity, Function0<Unit> callback);

    /** The same prompt as {@link #authenticate2}. */
    default void authenticate(FragmentActivity activity, Function0<Unit> callback) {
        authenticate2(activity, callback);
    }

    void saveValue(String value, boolean forceOverwrite, int requestCode, boolean requireAuth);

    void removeValue(String value);

    /**
     * Callers must handle five checked exceptions, covering key, keystore, algorithm, key recovery
     * and padding failures.
     */
    boolean hasValidKey() throws InvalidKeyException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException, NoSuchPaddingException;

    boolean isAvailable();
}
