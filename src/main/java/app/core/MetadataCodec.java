/*
 * Serializes a network response's metadata as newline-terminated text lines and reads it back:
 * status code, request time, response time, the number of header lines, then one name:value line
 * per header value. The reader parses purely by position, so writeMetadata and readMetadata must
 * keep this exact order.
 */
package app.core;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MetadataCodec {

    public static final MetadataCodec INSTANCE = new MetadataCodec();

    public final NetworkResponse readMetadata(BufferedSource bufferedSource) {
        // Each numeric line goes through parseInt or parseLong, which throw NumberFormatException
        // on anything that is not a number.
        int statusCode = Integer.parseInt(bufferedSource.readUtf8LineStrict());
        long requestedAtMillis = Long.parseLong(bufferedSource.readUtf8LineStrict());
        long receivedResponseAtMillis = Long.parseLong(bufferedSource.readUtf8LineStrict());

        NetworkHeaders.Builder headersBuilder = new NetworkHeaders.Builder();
        // This counts header lines, not distinct names; each line is handed to
        // HeaderLines.addLine.
        int headersSize = Integer.parseInt(bufferedSource.readUtf8LineStrict());

        for (int i = 0 ; i < headersSize; i++) {
            HeaderLines.addLine(headersBuilder, bufferedSource.readUtf8LineStrict());
        }

        return new NetworkResponse(statusCode, requestedAtMillis, receivedResponseAtMillis, headersBuilder.build(), null, null, 48, null);
    }

    public final void writeMetadata(NetworkResponse networkResponse, BufferedSink bufferedSink) {
        bufferedSink.writeDecimalLong(networkResponse.getCode())
            .writeByte('\n');
        bufferedSink.writeDecimalLong(networkResponse.getRequestMillis())
            .writeByte('\n');
        bufferedSink.writeDecimalLong(networkResponse.getResponseMillis())
            .writeByte('\n');

        Set<Map.Entry<String, List<String>>> headers = networkResponse.getHeaders().asMap().entrySet();

        // Counts values across all names: headers {A:[x,y], B:[z]} give 3, matching the three
        // lines written below.
        int headersSize = 0;
        Iterator<Map.Entry<String, List<String>>> it = headers.iterator();

        while(it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();
            headersSize += entry.getValue().size();
        }


        bufferedSink.writeDecimalLong(headersSize)
            .writeByte('\n');

        // Each value gets its own line repeating the name, so A:[x,y] becomes A:x and A:y, with no
        // space after the colon.
        for (Map.Entry<String, List<String>> keyValuePair : headers) {
            for (String value : keyValuePair.getValue()) {
                bufferedSink.writeUtf8(keyValuePair.getKey())
                    .writeUtf8(":")
                    .writeUtf8(value)
                    .writeByte('\n');
            }
        }
    }
}
