/*
 * Publishes named int ids as public static fields whose values are fixed literals, grouped by name
 * prefix and listed in ascending value order. The fields are not final, so any assignment changes
 * what every later reader sees.
 */
package app.core;

/** @noinspection unused*/
public abstract class LayoutResources {
    /**
     * The abc group runs without gaps, one step per field, from 2131558401 to 2131558428 across 28
     * fields in name order; each value is a literal, so adding or removing a field shifts none of
     * the others.
     */
    public static int abc_action_bar_title_item = 2131558401;
    public static int abc_action_bar_up_container = 2131558402;
    public static int abc_action_menu_item_layout = 2131558403;
    public static int abc_action_menu_layout = 2131558404;
    public static int abc_action_mode_bar = 2131558405;
    public static int abc_action_mode_close_item_material = 2131558406;
    public static int abc_activity_chooser_view = 2131558407;
    public static int abc_activity_chooser_view_list_item = 2131558408;
    public static int abc_alert_dialog_button_bar_material = 2131558409;
    public static int abc_alert_dialog_material = 2131558410;
    public static int abc_alert_dialog_title_material = 2131558411;
    public static int abc_cascading_menu_item_layout = 2131558412;
    public static int abc_dialog_title_material = 2131558413;
    public static int abc_expanded_menu_layout = 2131558414;
    public static int abc_list_menu_item_checkbox = 2131558415;
    public static int abc_list_menu_item_icon = 2131558416;
    public static int abc_list_menu_item_layout = 2131558417;
    public static int abc_list_menu_item_radio = 2131558418;
    public static int abc_popup_menu_header_item_layout = 2131558419;
    public static int abc_popup_menu_item_layout = 2131558420;
    public static int abc_screen_content_include = 2131558421;
    public static int abc_screen_simple = 2131558422;
    public static int abc_screen_simple_overlay_action_mode = 2131558423;
    public static int abc_screen_toolbar = 2131558424;
    public static int abc_search_dropdown_item_icons_2line = 2131558425;
    public static int abc_search_view = 2131558426;
    public static int abc_select_dialog_material = 2131558427;
    public static int abc_tooltip = 2131558428;
    /**
     * The mdtp group starts 73 above the last abc value and is again unbroken, 16 fields from
     * 2131558501 to 2131558516.
     */
    public static int mdtp_date_picker_dialog = 2131558501;
    public static int mdtp_date_picker_dialog_v2 = 2131558502;
    public static int mdtp_date_picker_header_view = 2131558503;
    public static int mdtp_date_picker_header_view_v2 = 2131558504;
    public static int mdtp_date_picker_selected_date = 2131558505;
    public static int mdtp_date_picker_selected_date_v2 = 2131558506;
    public static int mdtp_date_picker_view_animator = 2131558507;
    public static int mdtp_date_picker_view_animator_v2 = 2131558508;
    public static int mdtp_daypicker_group = 2131558509;
    public static int mdtp_done_button = 2131558510;
    public static int mdtp_time_header_label = 2131558511;
    public static int mdtp_time_picker_dialog = 2131558512;
    public static int mdtp_time_picker_dialog_v2 = 2131558513;
    public static int mdtp_time_title_view = 2131558514;
    public static int mdtp_time_title_view_v2 = 2131558515;
    public static int mdtp_year_label_text_view = 2131558516;
    /**
     * From here values skip: notification_action_tombstone is 2131558552 but
     * notification_template_custom_big is 2131558559, and part_chronometer is four above
     * icon_group, so neighbouring fields here can't be assumed one apart.
     */
    public static int notification_action = 2131558551;
    public static int notification_action_tombstone = 2131558552;
    public static int notification_template_custom_big = 2131558559;
    public static int notification_template_icon_group = 2131558560;
    public static int notification_template_part_chronometer = 2131558564;
    public static int notification_template_part_time = 2131558565;
    /**
     * The select_dialog trio is consecutive again, 2131558566 to 2131558568, and the last field
     * sits three higher at 2131558571.
     */
    public static int select_dialog_item_material = 2131558566;
    public static int select_dialog_multichoice_material = 2131558567;
    public static int select_dialog_singlechoice_material = 2131558568;
    public static int support_simple_spinner_dropdown_item = 2131558571;
}
