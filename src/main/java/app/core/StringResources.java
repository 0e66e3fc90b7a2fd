/*
 * Publishes named string ids as static int fields of two kinds: a block with fixed literal values
 * and a block copied from R.string when the class is initialized. Neither kind is final, so any
 * assignment to a field changes the id later readers get, and for the R-backed ones that leaves
 * R.string untouched. Within each block the entries are sorted by name.
 */
package app.core;

/** @noinspection unused*/
public abstract class StringResources {
    /**
     * This literal sits far below the tracker block: the first tracker value is 1166 higher, so
     * nothing ties it to that sequence.
     */
    public static int accessibility_description_skeleton = 2131951650;
    /**
     * From here to tracker_start_action_button the values rise by exactly one per field, 36 fields
     * from 2131952816 to 2131952851, in the same order as the names sorted as text; inserting a
     * name in its sorted place would need every later literal renumbered to keep that pattern.
     */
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
     * Text ordering explains the duration order: _14 and _21 come before _7 because the character
     * 7 sorts after 1 and 2, so _7 gets the highest value of the three, 2131952831.
     */
    public static int tracker_notifications_duration_14 = 2131952829;
    public static int tracker_notifications_duration_21 = 2131952830;
    public static int tracker_notifications_duration_7 = 2131952831;
    public static int tracker_notifications_pick_time = 2131952832;
    public static int tracker_notifications_save = 2131952833;
    public static int tracker_notifications_start = 2131952834;
    public static int tracker_notifications_subtitle = 2131952835;
    public static int tracker_notifications_title = 2131952836;
    /**
     * The result group continues the count unbroken after the notifications group:
     * tracker_notifications_title is 2131952836 and this field 2131952837.
     */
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

    // Ids without a fixed number: these take their value from R.
    public static int add = R.string.add;
    /**
     * Each R-backed field is read once, when this class is initialized, so its value is whatever
     * R.string holds at that moment, not a number fixed here.
     */
    public static int add_card_error_button = R.string.add_card_error_button;
    public static int add_card_error_subtitle = R.string.add_card_error_subtitle;
    public static int add_card_error_title = R.string.add_card_error_title;
    public static int add_card_success_button = R.string.add_card_success_button;
    public static int add_card_success_subtitle = R.string.add_card_success_subtitle;
    public static int add_card_success_title = R.string.add_card_success_title;
    public static int add_card_title = R.string.add_card_title;
    /**
     * Name order here is character order: add comes first as a prefix of the others, and every
     * add_ name precedes address_label because the underscore sorts before the letter r.
     */
    public static int address_label = R.string.address_label;
    public static int app_version_name = R.string.app_version_name;
    public static int assisting_consultation_cause = R.string.assisting_consultation_cause;
    public static int assisting_details_doctor = R.string.assisting_details_doctor;
    public static int assisting_feeds = R.string.assisting_feeds;
    public static int assisting_title = R.string.assisting_title;
    public static int assisting_write_chat = R.string.assisting_write_chat;
    public static int blood_type = R.string.blood_type;
    public static int budu_deep_link_host = R.string.budu_deep_link_host;
    public static int card_and_orders_title = R.string.card_and_orders_title;
    public static int card_number = R.string.card_number;
    public static int clinics_list = R.string.clinics_list;
    public static int company_name = R.string.company_name;
    public static int complaint_error = R.string.complaint_error;
    public static int connection_error = R.string.connection_error;
    public static int deep_link_host = R.string.deep_link_host;
    public static int deep_link_scheme = R.string.deep_link_scheme;
    public static int default_error_message = R.string.default_error_message;
    public static int delete_card_dialog_message = R.string.delete_card_dialog_message;
    public static int delete_card_dialog_positive_button = R.string.delete_card_dialog_positive_button;
    public static int error_message_try_later = R.string.error_message_try_later;
    public static int go_to_home = R.string.go_to_home;
    public static int height = R.string.height;
    public static int height_dimension = R.string.height_dimension;
    public static int juristic_documents = R.string.juristic_documents;
    public static int legal_info_image_hint = R.string.legal_info_image_hint;
    public static int license = R.string.license;
    public static int map_not_found = R.string.map_not_found;
    public static int market_not_installed = R.string.market_not_installed;
    public static int no_appointments = R.string.no_appointments;
    public static int order_id = R.string.order_id;
    public static int order_id_and_date = R.string.order_id_and_date;
    public static int order_price = R.string.order_price;
    public static int order_status = R.string.order_status;
    public static int order_status_paid = R.string.order_status_paid;
    public static int order_total = R.string.order_total;
    public static int orders_empty_description = R.string.orders_empty_description;
    public static int orders_empty_title = R.string.orders_empty_title;
    public static int phone = R.string.phone;
    public static int promotion_code_copied = R.string.promotion_code_copied;
    public static int record_for = R.string.record_for;
    /**
     * record_for, record_for_today and record_for_tomorrow are three independent fields; the
     * shared prefix links them only by name, and each copies its own R.string entry.
     */
    public static int record_for_today = R.string.record_for_today;
    public static int record_for_tomorrow = R.string.record_for_tomorrow;
    public static int save = R.string.save;
    public static int save_receipt = R.string.save_receipt;
    public static int trial_expired_buy_button_text = R.string.trial_expired_buy_button_text;
    public static int trial_expired_description = R.string.trial_expired_description;
    public static int trial_expired_no_thanks_button_text = R.string.trial_expired_no_thanks_button_text;
    public static int trial_expired_title = R.string.trial_expired_title;
    public static int website = R.string.website;
    public static int weight = R.string.weight;
    public static int weight_dimension = R.string.weight_dimension;
    /**
     * Last entry; a new R-backed name goes in its sorted place, keeping this block in the same
     * name order as the literal block above.
     */
    public static int your_card = R.string.your_card;
}
