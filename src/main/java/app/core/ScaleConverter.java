/*
 * Reads a size from the JSON reader and multiplies it by the float argument, as a shared
 * singleton.
 */
package app.core;

import java.io.EOFException;

public class ScaleConverter implements Scaler {
    public static final ScaleConverter INSTANCE = new ScaleConverter();

    @Override
    public Float scale(JsonReader value, float position) throws DecodeException, EOFException {
        return ScaleUtils.getSize(value) * position;
    }
}
