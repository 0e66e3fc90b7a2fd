/*
 * Holds eight named int fields that are public and not final, so they can be reassigned at run
 * time and are not compile-time constants.
 */
package app.core;

public abstract class StringResources2 {
    public static int close_description = 2131951825;
    public static int free = 2131952113;
    public static int login_or_signup_subtitle = 2131952193;
    public static int price = 2131952617;
    public static int trial = 2131952852;
    public static int trial_description = 2131952853;
    public static int two_weeks = 2131952860;
    public static int two_weeks_of_consultations = 2131952861;
}
