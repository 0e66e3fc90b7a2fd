/*
 * Builds a ShapeStroke from one Lottie JSON stroke object, reading each field by its index in
 * NAMES and skipping unknown ones. Entries nested under d become an offset and a dash pattern, and
 * any dash or gap entry also flags the composition as having dashes. After the loop, missing
 * opacity, cap and join fall back to defaults before the stroke is built; a hidden stroke is still
 * returned, carrying its hidden flag.
 */
package app.core;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.value.Keyframe;
import java.io.EOFException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ShapeStrokeParser {

    public static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "c", "w", "o", "lc", "lj", "ml", "hd", "d");
    /**
     * Keys inside each dash entry: n gives the entry's role and v holds its animated value.
     */
    public static final JsonReader.Options DASH_PATTERN_NAMES = JsonReader.Options.of("n", "v");

    public static ShapeStroke parse(JsonReader reader, LottieComposition composition) throws DecodeException,EOFException {
        String name = null;
        AnimatableIntegerValue opacity = null;
        ShapeStroke.LineCapType capType = null;
        ShapeStroke.LineJoinType joinType = null;
        // Stays 0 when the ml field is absent.
        float miterLimit = 0f;
        AnimatableFloatValue offset = null;
        AnimatableColorValue color = null;
        AnimatableFloatValue width = null;
        final List<AnimatableFloatValue> lineDashPattern = new ArrayList<>();
        boolean hidden = false;

        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0: {
                    name = reader.nextString();
                    continue;
                }
                case 1: {
                    color = AnimatableValueParser.parseColor(reader, composition);
                    continue;
                }
                case 2: {
                    width = AnimatableValueParser.parseFloat(reader, composition);
                    continue;
                }
                case 3: {
                    opacity = AnimatableValueParser.parseInteger(reader, composition);
                    continue;
                }
                case 4: {
                    // Cap codes are 1-based in the JSON: lc 1 selects the first LineCapType
                    // constant, lc 2 the second; a code outside 1 to values().length throws
                    // ArrayIndexOutOfBoundsException.
                    capType = ShapeStroke.LineCapType.values()[reader.nextInt() - 1];
                    continue;
                }
                case 5: {
                    // Join codes use the same 1-based mapping onto LineJoinType.
                    joinType = ShapeStroke.LineJoinType.values()[reader.nextInt() - 1];
                    continue;
                }
                case 6: {
                    miterLimit = (float)reader.nextDouble();
                    continue;
                }
                case 7: {
                    hidden = reader.nextBoolean();
                    continue;
                }
                case 8: {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        String n = null;
                        AnimatableFloatValue val = null;
                        reader.beginObject();
                        while (reader.hasNext()) {
                            // These cases use break rather than continue, with the same effect:
                            // the while loop moves to the next key.
                            switch (reader.selectName(DASH_PATTERN_NAMES)) {
                                case 0: {
                                    n = reader.nextString();
                                    break;
                                }
                                case 1: {
                                    val = AnimatableValueParser.parseFloat(reader, composition);
                                    break;
                                }
                                default: {
                                    reader.skipName();
                                    reader.skipValue();
                                }
                            }
                        }
                        reader.endObject();
                        // Roles other than o, d and g are ignored. Example: entries d=4, g=2, o=1
                        // give pattern [4, 2] and offset 1; dashes and gaps keep the order they
                        // appear in.
                        switch (n) {
                            case "o": {
                                offset = val;
                                break;
                            }
                            case "d":
                            case "g": {
                                composition.setHasDashPattern(true);
                                lineDashPattern.add(val);
                                break;
                            }
                        }
                    }
                    reader.endArray();
                    // A single dash value is used for both the dash and the gap.
                    if (lineDashPattern.size() == 1) {
                        lineDashPattern.add(lineDashPattern.get(0));
                    }
                    continue;
                }
                default: {
                    reader.skipValue();
                    continue;
                }
            }
        }
        if (opacity == null) {
            // Default opacity is a single static keyframe of 100.
            opacity = new AnimatableIntegerValue(Collections.singletonList(new Keyframe(Integer.valueOf(100))));
        }
        if (capType == null) {
            // The defaults are BUTT for the cap and MITER for the join when lc or lj is missing.
            capType = ShapeStroke.LineCapType.BUTT;
        }
        if (joinType == null) {
            joinType = ShapeStroke.LineJoinType.MITER;
        }
        // With no d field the pattern is an empty list, never null.
        return new ShapeStroke(name, offset, lineDashPattern, color, opacity, width, capType, joinType, miterLimit, hidden);
    }
}
