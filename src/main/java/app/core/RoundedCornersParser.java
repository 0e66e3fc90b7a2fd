/*
 * Reads a rounded-corners object from a Lottie JSON stream: the name, the animated corner radius
 * and a hidden flag, each matched by its position in NAMES. A hidden entry yields null instead of
 * a RoundedCorners, so callers must handle null.
 */
package app.core;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.content.RoundedCorners;
import java.io.EOFException;

public abstract class RoundedCornersParser {
    /**
     * selectName returns indices in this order: 0 for nm, 1 for r, 2 for hd.
     */
    public static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "r", "hd");

    public static RoundedCorners parse(final JsonReader reader, final LottieComposition composition) throws DecodeException,EOFException {
        String name = null;
        // Stays null when the object has no r field.
        AnimatableFloatValue cornerRadius = null;
        boolean hidden = false;
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0: {
                    name = reader.nextString();
                    continue;
                }
                case 1: {
                    cornerRadius = AnimatableValueParser.parseFloat(reader, composition, true);
                    continue;
                }
                case 2: {
                    hidden = reader.nextBoolean();
                    continue;
                }
                default: {
                    // Unknown fields are skipped, so extra keys do not stop parsing.
                    reader.skipValue();
                    continue;
                }
            }
        }
        if (hidden) {
            return null;
        }
        return new RoundedCorners(name, cornerRadius);
    }
}
