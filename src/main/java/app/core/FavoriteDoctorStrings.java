/*
 * Non-final static int fields holding resource ids for three favorite-doctor strings.
 */
package app.core;

public abstract class FavoriteDoctorStrings {
        public static int favorite_doctors = 2131952079;
        public static int favorite_doctors_empty_description = 2131952080;
        public static int favorite_doctors_empty_title = 2131952081;
}
