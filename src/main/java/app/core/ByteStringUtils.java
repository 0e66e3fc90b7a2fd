/*
 * Flattens a list of ByteStringPair objects into an array of byte arrays and builds gRPC Metadata
 * from it through ByteStrings.of. The two Metadata methods run the same code.
 */
package app.core;

import java.util.List;
import java.util.logging.Logger;

public abstract class ByteStringUtils {
    public static final Logger LOGGER = Logger.getLogger(ByteStringUtils.class.getName());

    public static byte[][] toByteArrays(List list) {
        // Two slots per pair, so pairs (a, b) and (c, d) give [a, b, c, d] before
        // ArrayUtils.normalize. Each element must be a ByteStringPair, or the cast throws.
        int size = list.size() * 2;
        byte[][] array = new byte[size][];
        int index = 0;

        for (Object pairObj : list) {
            ByteStringPair pair = (ByteStringPair) pairObj;

            int firstIndex = index++;
            array[firstIndex] = pair.first.toByteArray();

            int secondIndex = index++;
            array[secondIndex] = pair.second.toByteArray();
        }

        array = ArrayUtils.normalize(array);
        return array;
    }

    public static io.grpc.Metadata toByteStringList(List list) {
        return ByteStrings.of(toByteArrays(list));
    }

    public static io.grpc.Metadata toByteString(List list) {
        return ByteStrings.of(toByteArrays(list));
    }
}
