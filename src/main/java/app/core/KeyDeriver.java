package app.core;

public interface KeyDeriver {

    /**
     * Applies default arguments for {@link KeyDeriver#derivePbkdf2}.
     */
    static abstract class Defaults {

        /**
         * Calls {@link KeyDeriver#derivePbkdf2}; when bit 4 of {@code mask} is set,
         * the length defaults to 64.
         */
        public static String generatePbkdf2StringDefault(KeyDeriver keyDeriver, String password,
                                          byte[] salt, int length, int mask, Object marker) {
            // A non-null marker signals a super call, which this default path cannot serve.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: generatePbkdf2String");
            }

            // Mask value 4 flags length as omitted. For example, mask 4 with length 0 derives with
            // length 64; other masks keep the given length.
            if ((mask & 4) != 0)
                length = 64;

            return keyDeriver.derivePbkdf2(password, salt, length);
        }
    }

    byte[] getSalt();

    String derivePbkdf2(String password, byte[] salt, int length);

    /** {@link #derivePbkdf2} with the default length (64), as Kotlin callers call it. */
    default String derivePbkdf2(String password, byte[] salt) {
        return Defaults.generatePbkdf2StringDefault(this, password, salt, 0, 4, null);
    }
}
