/*
 * Holds a flat table of named int values as public static fields, with no methods and no instances
 * needed. Because the fields are not final they are not compile-time constants: readers load the
 * current value at run time, and any code that can see them can reassign one.
 */
package app.core;

public abstract class StringResources4 {
    /**
     * Fields are sorted alphabetically by name and their values rise strictly in that same order,
     * from 2131951643 here to 2131952910 at the end, so no two fields share a value.
     */
    public static int about_trial = 2131951643;
    public static int accept_call = 2131951644;
    public static int add = 2131951654;
    /**
     * The three add_file_from_ values are consecutive, one apart.
     */
    public static int add_file_from_camera = 2131951670;
    public static int add_file_from_finder = 2131951671;
    public static int add_file_from_gallery = 2131951672;
    public static int answer = 2131951700;
    /**
     * The three ask_on_consultation values run consecutively from 2131951722 to 2131951724.
     */
    public static int ask_on_consultation = 2131951722;
    public static int ask_on_consultation_description = 2131951723;
    public static int ask_on_consultation_go = 2131951724;
    public static int blood_type = 2131951755;
    public static int btn_continue = 2131951764;
    public static int budu_deep_link_host = 2131951765;
    public static int button_cancel = 2131951767;
    public static int button_ok = 2131951768;
    public static int cancel = 2131951792;
    /**
     * The fifteen chat_ fields take consecutive values from 2131951802 to 2131951816 with no gaps.
     */
    public static int chat_doctor_connected = 2131951802;
    public static int chat_doctor_left = 2131951803;
    public static int chat_doctor_title = 2131951804;
    public static int chat_doctor_typing = 2131951805;
    public static int chat_empty_message_description = 2131951806;
    public static int chat_empty_message_telemed_description = 2131951807;
    public static int chat_empty_message_telemed_description_not_urgent = 2131951808;
    public static int chat_empty_message_title = 2131951809;
    public static int chat_hint_message = 2131951810;
    public static int chat_member_connected = 2131951811;
    public static int chat_member_left = 2131951812;
    public static int chat_operator_typing = 2131951813;
    public static int chat_telemed_tint = 2131951814;
    public static int chat_telemed_title = 2131951815;
    public static int chat_title = 2131951816;
    public static int check_connection = 2131951819;
    public static int chooser_title = 2131951821;
    public static int complaint_error = 2131951849;
    public static int conclusion = 2131951853;
    public static int connection_error = 2131951859;
    public static int data_saved = 2131951867;
    public static int decline_call = 2131951868;
    public static int deep_link_host = 2131951869;
    public static int deep_link_scheme = 2131951870;
    /**
     * default_error_message and default_error_message2 are adjacent values, while
     * default_error_text skips one to 2131951874.
     */
    public static int default_error_message = 2131951871;
    public static int default_error_message2 = 2131951872;
    public static int default_error_text = 2131951874;
    public static int default_error_title = 2131951875;
    public static int delete = 2131951879;
    public static int delete_photo = 2131951886;
    public static int dialog_good_button_text = 2131951892;
    public static int do_login_or_signup = 2131951898;
    public static int dob_hint = 2131951901;
    public static int dob_hint_comment = 2131951902;
    public static int doctor_call_event_name = 2131951917;
    public static int document_delete_confirmation = 2131951949;
    public static int documents_no_documents_add_documents_engagement = 2131951958;
    public static int documents_open_documents = 2131951959;
    public static int documents_share_one_document = 2131951960;
    public static int error = 2131951986;
    public static int error_dialog_positive_button_ok = 2131951988;
    public static int error_message_error_happened = 2131951990;
    public static int error_message_try_later = 2131951991;
    public static int experience = 2131952055;
    public static int failed_to_download_app = 2131952070;
    public static int failed_to_load_document = 2131952071;
    public static int failed_to_load_document_title = 2131952072;
    public static int favorite_doctor_added = 2131952077;
    public static int favorite_doctor_deleted = 2131952078;
    public static int fb_login_protocol_scheme = 2131952082;
    /**
     * Error and hint pairs such as first_name and last_name sit next to each other with
     * consecutive values.
     */
    public static int first_name_error = 2131952109;
    public static int first_name_hint = 2131952110;
    public static int go_up = 2131952122;
    public static int health_index_description_started = 2131952139;
    public static int height = 2131952152;
    public static int height_dimension = 2131952153;
    public static int just_ask = 2131952176;
    public static int last_name_error = 2131952177;
    public static int last_name_hint = 2131952178;
    public static int login = 2131952187;
    public static int login_or_signup = 2131952190;
    public static int map_not_found = 2131952281;
    public static int market_not_installed = 2131952282;
    public static int middleName_comment = 2131952371;
    public static int middleName_hint = 2131952372;
    public static int no_rating = 2131952467;
    public static int one_document_delete_confirmation = 2131952494;
    /**
     * permission_request_camera, permissions and permissions_error are consecutive;
     * personal_info_description skips one value.
     */
    public static int permission_request_camera = 2131952528;
    public static int permissions = 2131952529;
    public static int permissions_error = 2131952530;
    public static int personal_info_description = 2131952532;
    public static int popup_button_no = 2131952614;
    public static int popup_button_yes = 2131952615;
    public static int popup_message_cant_track = 2131952616;
    public static int promotion_code_copied = 2131952619;
    public static int record_for = 2131952639;
    public static int record_for_today = 2131952640;
    public static int record_for_tomorrow = 2131952641;
    public static int save = 2131952657;
    public static int save_in_downloads = 2131952658;
    public static int share_action = 2131952683;
    public static int side_menu_documents = 2131952685;
    public static int signup = 2131952691;
    public static int something_went_wrong = 2131952700;
    /**
     * The three status_ values are consecutive.
     */
    public static int status_cancelled = 2131952706;
    public static int status_in_clinic = 2131952707;
    public static int status_online = 2131952708;
    public static int support_chat = 2131952730;
    public static int telemed_queue = 2131952777;
    public static int telemed_video_and_audio_permission = 2131952789;
    public static int telemed_warning_message = 2131952795;
    public static int urgent_doctor = 2131952864;
    public static int weight = 2131952884;
    public static int weight_dimension = 2131952885;
    /**
     * Sorting is by name, not by step, so the fourth step's 2131952892 comes before the second
     * step's 2131952893.
     */
    public static int welcome_onboarding_first_step_button = 2131952891;
    public static int welcome_onboarding_fourth_step_button = 2131952892;
    public static int welcome_onboarding_second_step_button = 2131952893;
    public static int welcome_onboarding_third_step_button = 2131952894;
    /**
     * zero and zero_percent hold the two highest values, one apart.
     */
    public static int zero = 2131952909;
    public static int zero_percent = 2131952910;
}
