/*
 * Holds string resource ids as non-final static int fields: thirteen with fixed numbers and the
 * rest copied from R when the class initializes.
 */
package app.core;

/**
 * String reference ids.
 */
public abstract class StringIds {
  /**
   * These fixed-number fields do not refer to R, unlike the fields below them.
   */
  public static int doctor = 2131951903;

  public static int operator = 2131952508;

  public static int you = 2131952901;

  public static int rate_assistant = 2131952630;

  public static int message_with_rate_assistant = 2131952370;

  public static int end_history = 2131951979;

  public static int message_not_found = 2131952369;

  public static int message_deleted = 2131952368;

  public static int delete_dialog_title = 2131951885;

  public static int delete_dialog_subtitle = 2131951884;

  public static int delete_dialog_positive_button = 2131951883;

  public static int unnamed_file = 2131952862;

  public static int file_error = 2131952096;

  // Ids without a fixed number: these take their value from R.
  public static int address = R.string.address;
  /**
   * Each R-based field is assigned once in the static initializer when StringIds is first used, so
   * later reassignment of a field changes only that field and never R.
   */
  public static int arrival_time = R.string.arrival_time;
  public static int buy_analyses_description_first = R.string.buy_analyses_description_first;
  public static int buy_analyses_description_second = R.string.buy_analyses_description_second;
  public static int callback_comment_hint = R.string.callback_comment_hint;
  public static int cancel_doctor_call = R.string.cancel_doctor_call;
  public static int confirm_message = R.string.confirm_message;
  public static int doctor_call_button_text = R.string.doctor_call_button_text;
  public static int doctor_call_cancelled = R.string.doctor_call_cancelled;
  public static int doctor_call_details_first_raw = R.string.doctor_call_details_first_raw;
  public static int doctor_call_details_second_raw = R.string.doctor_call_details_second_raw;
  public static int doctor_call_details_third_raw = R.string.doctor_call_details_third_raw;
  public static int doctor_call_event_name = R.string.doctor_call_event_name;
  public static int doctor_call_event_title = R.string.doctor_call_event_title;
  public static int doctor_call_status_confirmed = R.string.doctor_call_status_confirmed;
  public static int event = R.string.event;
  public static int event_activity_cancel_online_consultation = R.string.event_activity_cancel_online_consultation;
  public static int feed_details_canceled_by_client = R.string.feed_details_canceled_by_client;
  public static int feed_details_canceled_by_operator = R.string.feed_details_canceled_by_operator;
  public static int feed_details_transferred_by_client = R.string.feed_details_transferred_by_client;
  public static int feed_details_transferred_by_operator = R.string.feed_details_transferred_by_operator;
  public static int health_card = R.string.health_card;
  public static int open_conclusion = R.string.open_conclusion;
  public static int reschedule_consultation = R.string.reschedule_consultation;
  public static int s_buy_analyses_title = R.string.s_buy_analyses_title;
  public static int status_processing = R.string.status_processing;
  public static int symptoms = R.string.symptoms;
  public static int telemed_details_event_reason = R.string.telemed_details_event_reason;
  public static int telemed_details_finished = R.string.telemed_details_finished;
  public static int telemed_details_status = R.string.telemed_details_status;
  public static int telemed_event_consultation_type = R.string.telemed_event_consultation_type;
  public static int telemed_event_date_with_time = R.string.telemed_event_date_with_time;
  public static int telemed_event_go_to_chat = R.string.telemed_event_go_to_chat;
  public static int telemed_event_name = R.string.telemed_event_name;
  public static int telemed_feedback_webview_button_text = R.string.telemed_feedback_webview_button_text;
  public static int telemed_history_consultation = R.string.telemed_history_consultation;
  public static int your_rate_title = R.string.your_rate_title;
}
