/*
 * Holds int string resource ids for the health index, personal risk, recommendation, useful habits
 * and tracker notification texts. The class is abstract and has only static fields, so it is never
 * instantiated and serves as a namespace of ids.
 */
package app.core;

/**
 * String resource ids, to be resolved through Resources rather than shown directly. Every field is
 * a non-final static, so any code in the process can overwrite an id. Keep the names in step with
 * the resource names they mirror, because callers refer to them by field name.
 */
public abstract class HealthIndexStrings {
   /**
    * Because the fields are not final they are not compile-time constants: callers read the
    * current value at run time, and no field can serve as a switch case label.
    */
   public static int complete_health_index = 2131951850;
   /**
    * The values rise in the same order as the field names, one apart within each prefix group, so
    * a wrong value shows up as a break in that sequence.
    */
   public static int health_index_finish_description = 2131952140;
   public static int health_index_finish_test = 2131952141;
   public static int health_index_good_result = 2131952142;
   public static int health_index_normal_result = 2131952143;
   public static int health_index_retry_test = 2131952144;
   public static int health_index_retry_test_confirm = 2131952145;
   public static int health_index_retry_test_subtitle = 2131952146;
   public static int health_index_retry_test_title = 2131952147;
   /**
    * These four ids form two title and subtitle pairs that differ only by with or without
    * permission.
    */
   public static int notifications_set_with_permission_subtitle = 2131952484;
   public static int notifications_set_with_permission_title = 2131952485;
   public static int notifications_set_without_permission_subtitle = 2131952486;
   public static int notifications_set_without_permission_title = 2131952487;
   public static int open_health_index = 2131952506;
   /**
    * Look this id up with a format argument where the caller supplies one.
    */
   public static int percent_value = 2131952527;
   /**
    * personal_risk_ (singular) and personal_risks_ (plural) are separate groups, so a caller must
    * use the exact spelling of each field.
    */
   public static int personal_risk_diseases = 2131952534;
   public static int personal_risk_empty = 2131952535;
   public static int personal_risk_not_preventable = 2131952536;
   public static int personal_risk_preventable = 2131952537;
   public static int personal_risks_discuss = 2131952538;
   public static int personal_risks_high_risk = 2131952539;
   public static int personal_risks_label = 2131952540;
   public static int personal_risks_later = 2131952541;
   public static int personal_risks_low_risk = 2131952542;
   public static int personal_risks_medium_risk = 2131952543;
   public static int personal_risks_subtitle = 2131952544;
   public static int personal_risks_title = 2131952545;
   public static int recommendation_annual_checklist_title = 2131952632;
   public static int recommendation_consultation_offer_title = 2131952633;
   public static int recommendation_empty_list = 2131952634;
   public static int recommendation_risks_title = 2131952635;
   public static int recommendation_title = 2131952636;
   public static int recommendation_useful_habits_progress = 2131952637;
   public static int recommendation_useful_habits_title = 2131952638;
   /**
    * risk_type_cardiovascular is the only risk type with a _detail id next to it.
    */
   public static int risk_type_cardiovascular = 2131952648;
   public static int risk_type_cardiovascular_detail = 2131952649;
   public static int risk_type_depression = 2131952650;
   public static int risk_type_diabetic = 2131952651;
   public static int risk_type_oncology = 2131952652;
   /**
    * The negative and positive button ids pair with the subtitle and title ids that follow them.
    */
   public static int tracker_notifications_disabled_negative_btn = 2131952824;
   public static int tracker_notifications_disabled_positive_btn = 2131952825;
   public static int tracker_notifications_disabled_subtitle = 2131952826;
   public static int tracker_notifications_disabled_title = 2131952827;
   public static int useful_habits_start = 2131952873;
   public static int useful_habits_subtitle = 2131952874;
   public static int useful_habits_title = 2131952875;
   public static int your_health_index_title = 2131952905;
   public static int your_health_index_value = 2131952906;
}
