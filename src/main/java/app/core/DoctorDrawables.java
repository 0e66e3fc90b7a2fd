/*
 * Drawable resource ids for the doctor screens, held as static int fields read without an
 * instance.
 */
package app.core;

public abstract class DoctorDrawables {
        public static int bg_doctor_not_included = 2131230860;
        public static int ic_aids_orange = 2131231007;
        public static int ic_doctor_avatar_empty = 2131231107;
        public static int ic_doctor_review_answer_logo = 2131231114;
}
