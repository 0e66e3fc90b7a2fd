/*
 * Parses one JSON object into a TextDocument text style: each short key is matched by index
 * against a prebuilt Options table, its value is read into a local that starts at a default, and
 * unknown keys are skipped. Only the box position and box size are multiplied by scale; all other
 * numbers are kept as read. The shared INSTANCE has no fields of its own, so one reader can serve
 * every call.
 */
package app.core;

import android.graphics.PointF;

import java.io.EOFException;

public class TextStyleReader implements JsonValueParser {
    public static final TextStyleReader INSTANCE = new TextStyleReader();

    /**
     * The key order fixes the index that selectName returns, so the switch cases must follow it:
     * "t" is 0 and "sz" is 12.
     */
    public static final JsonReader.Options KEYS = JsonReader.Options.of("t", "f", "s", "j", "tr", "lh", "ls", "fc", "sc", "sw", "of", "ps", "sz");

    @Override
    public TextDocument parse(JsonReader reader, float scale) throws DecodeException, EOFException {
        // Defaults for absent keys are CENTER alignment, zero sizes and colours, stroke drawn over
        // fill, and no box.
        String text = null;
        String fontName = null;
        float fontSize = 0;
        TextDocument.Alignment justification = TextDocument.Alignment.CENTER;
        int tracking = 0;
        float lineHeight = 0;
        float baselineShift = 0;
        int fillColor = 0;
        int strokeColor = 0;
        float strokeWidth = 0;
        boolean strokeOverFill = true;
        PointF boxPosition = null;
        PointF boxSize = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(KEYS)) {
                case 0:
                    text = reader.nextString();
                    break;
                case 1:
                    fontName = reader.nextString();
                    break;
                case 2:
                    fontSize = (float) reader.nextDouble();
                    break;
                case 3:
                    int justificationInt = reader.nextInt();
                    // Out-of-range values fall back to CENTER.
                    justification = TextDocument.Alignment.CENTER;
                    // Only ordinals from 0 through CENTER's ordinal are accepted, so a constant
                    // declared after CENTER can never be picked here.
                    if (justificationInt <= TextDocument.Alignment.CENTER.ordinal() &&
                            justificationInt >= 0) {
                        justification = TextDocument.Alignment.values()[justificationInt];
                    }
                    break;
                case 4:
                    tracking = reader.nextInt();
                    break;
                case 5:
                    lineHeight = (float) reader.nextDouble();
                    break;
                case 6:
                    baselineShift = (float) reader.nextDouble();
                    break;
                case 7:
                    // The colour value is read by JsonValues.readColor and stored as an int.
                    fillColor = JsonValues.readColor(reader);
                    break;
                case 8:
                    strokeColor = JsonValues.readColor(reader);
                    break;
                case 9:
                    strokeWidth = (float) reader.nextDouble();
                    break;
                case 10:
                    strokeOverFill = reader.nextBoolean();
                    break;
                case 11:
                    reader.beginArray();
                    // Reads x and then y and scales both; for example [10, 20] with scale 2 gives
                    // (20, 40).
                    boxPosition = new PointF((float) reader.nextDouble() * scale, (float) reader.nextDouble() * scale);
                    reader.endArray();
                    break;
                case 12:
                    reader.beginArray();
                    boxSize = new PointF((float) reader.nextDouble() * scale, (float) reader.nextDouble() * scale);
                    reader.endArray();
                    break;
                default:
                    // For an unknown key, both its name and its value are skipped so that the loop
                    // lines up on the next key.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        // The TextDocument is built even when keys were missing, using the defaults set at the
        // top.
        reader.endObject();
        return new TextDocument(text, fontName, fontSize, justification, tracking, lineHeight,
                baselineShift, fillColor, strokeColor, strokeWidth, strokeOverFill, boxPosition,
                boxSize);
    }
}
