package app.core;

/**
 * String reference ids.
 */
public abstract class StringIds {
  /**
   * Non-final static ids. Reassigning one changes it for every reader, and none of them can serve
   * as a switch case label.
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
}
