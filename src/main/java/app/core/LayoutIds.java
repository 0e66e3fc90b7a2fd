/*
 * Holds layout resource ids as static int fields: thirteen fixed numbers and one copied from R
 * when the class initializes.
 */
package app.core;

/**
 * Layout ids.
 */
public abstract class LayoutIds {
  /**
   * None of these fields is final, so any code can overwrite an id at runtime and readers see
   * whatever value was stored last.
   */
  public static int track_popup_buttons = 2131558572;

  public static int track_popup_message = 2131558573;

  public static int item_day_of_week = 2131558479;

  public static int view_toolbar_small = 2131558583;

  public static int item_date_track = 2131558478;

  /**
   * The eight button layout ids form a run of consecutive numbers ending at
   * view_button_x_small_round.
   */
  public static int view_button_large = 2131558574;

  public static int view_button_large_round = 2131558575;

  public static int view_button_small = 2131558578;

  public static int view_button_small_round = 2131558579;

  public static int view_button_medium = 2131558576;

  public static int view_button_medium_round = 2131558577;

  public static int view_button_x_small = 2131558580;

  public static int view_button_x_small_round = 2131558581;

  // Ids without a fixed number: these take their value from R.
  public static int fragment_telemed_video_chat = R.layout.fragment_telemed_video_chat;
}
