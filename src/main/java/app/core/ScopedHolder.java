/*
 * Combines encoding and decoding strategies under one getScope that returns a SerialDescriptor.
 */
package app.core;

import kotlinx.serialization.descriptors.SerialDescriptor;

public interface ScopedHolder extends EncodingStrategy, DecodingStrategy {
    @Override
    public SerialDescriptor getScope();
}
