/*
 * Maps four Office media types to their file extensions and falls back to the type's subtype for
 * every other type.
 */
package app.core;

public final class MimeTypeMapper {
    public static final MimeTypeMapper INSTANCE = new MimeTypeMapper();

    public final String toExtension(okhttp3.MediaType mediaType) {
        String str;
        // The switch uses the full text, including any parameters, so "application/msword;
        // charset=x" misses its case and falls back to the subtype, giving "msword". A null type
        // becomes the string "null" and the method returns null.
        switch (String.valueOf(mediaType)) {
            case "application/msword":
                str = "doc";
                break;
            case "application/vnd.ms-excel":
                str = "xls";
                break;
            case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                str = "xlsx";
                break;
            case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                str = "docx";
                break;
            default:
                str = mediaType != null ? mediaType.subtype() : null;
                break;
        }
        return str;
    }
}
