package app.core;

/** @noinspection unused*/
public abstract class StringResources {
    /**
     * This entry stands alone, away from the tracker_ run. The tracker_ entries run contiguously
     * from 2131952816 to 2131952851, which makes 36 values for 36 fields.
     */
    public static int accessibility_description_skeleton = 2131951650;
    public static int tracker_calendar_subtitle = 2131952816;
    public static int tracker_calendar_title = 2131952817;
    public static int tracker_notifications = 2131952818;
    public static int tracker_notifications_delete = 2131952819;
    public static int tracker_notifications_delete_negative_btn = 2131952820;
    public static int tracker_notifications_delete_positive_btn = 2131952821;
    public static int tracker_notifications_delete_subtitle = 2131952822;
    public static int tracker_notifications_delete_title = 2131952823;
    public static int tracker_notifications_disabled_negative_btn = 2131952824;
    public static int tracker_notifications_disabled_positive_btn = 2131952825;
    public static int tracker_notifications_disabled_subtitle = 2131952826;
    public static int tracker_notifications_disabled_title = 2131952827;
    public static int tracker_notifications_duration = 2131952828;
    /**
     * Ids follow name order, not the numeric suffix. _14 is 2131952829, _21 is 2131952830 and _7
     * is 2131952831, so sorting durations by id does not sort them by number.
     */
    public static int tracker_notifications_duration_14 = 2131952829;
    public static int tracker_notifications_duration_21 = 2131952830;
    public static int tracker_notifications_duration_7 = 2131952831;
    public static int tracker_notifications_pick_time = 2131952832;
    public static int tracker_notifications_save = 2131952833;
    public static int tracker_notifications_start = 2131952834;
    public static int tracker_notifications_subtitle = 2131952835;
    public static int tracker_notifications_title = 2131952836;
    public static int tracker_result_404_main_btn = 2131952837;
    public static int tracker_result_404_subtitle = 2131952838;
    public static int tracker_result_404_title = 2131952839;
    public static int tracker_result_event_negative = 2131952840;
    public static int tracker_result_event_positive = 2131952841;
    public static int tracker_result_event_same = 2131952842;
    public static int tracker_result_percent_delta = 2131952843;
    public static int tracker_result_primary_button = 2131952844;
    public static int tracker_result_secondary_button_better = 2131952845;
    public static int tracker_result_secondary_button_not_better = 2131952846;
    public static int tracker_result_subtitle_absent_in_personal = 2131952847;
    public static int tracker_result_subtitle_better = 2131952848;
    public static int tracker_result_subtitle_not_better = 2131952849;
    public static int tracker_result_title = 2131952850;
    public static int tracker_start_action_button = 2131952851;
}
