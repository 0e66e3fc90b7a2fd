/*
 * Holds string resource ids as mutable static ints. Most are fixed numbers; leave_request is
 * copied from R when the class initializes. Because the fields are not final, any code can
 * reassign an id, and every later reader sees the new value.
 */
package app.core;

public abstract class StringResIds {

    /**
     * A fixed number is not tied to R. It stays correct only while the resource table assigns the
     * same id to this string.
     */
    public static int warranty_documents = 2131952880;

    public static int subscription = 2131952717;

    public static int clinics_and_program = 2131951823;

    public static int orders = 2131952515;

    public static int pin_code = 2131952609;

    public static int login_using_biometrics = 2131952195;

    public static int write_to_chat = 2131952898;

    public static int tariffs = 2131952742;

    public static int useful = 2131952872;

    public static int available_services = 2131951749;

    public static int subscription_active = 2131952718;

    public static int subscription_not_active = 2131952719;

    public static int dms_policy = 2131951897;

    public static int login_or_signup_description_with_trial = 2131952191;

    public static int login_or_signup_description_without_trial = 2131952192;

    public static int watch_policy_or_add = 2131952881;

    public static int login_settings = 2131952194;

    public static int exit = 2131951996;

    public static int more = 2131952391;

    public static int exit_dialog_title_more = 2131952000;

    public static int exit_dialog_description_more = 2131951997;

    public static int exit_dialog_negative_button_more = 2131951998;

    public static int exit_dialog_positive_button_more = 2131951999;

    public static int removal_info_title = 2131952643;

    public static int what_subscription_include = 2131952896;

    public static int pills = 2131952549;

    public static int favorite_doctors = 2131952079;


    // Ids without a fixed number: these take their value from R.

    public static int leave_request = R.string.leave_request;
}
