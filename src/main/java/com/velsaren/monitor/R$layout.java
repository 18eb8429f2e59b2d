/*
 * Maps each layout resource name to an int ID, which platform inflation calls such as
 * LayoutInflater.inflate or Activity.setContentView accept. Fields run in name order, and their
 * IDs rise in the same order within the 0x7f0d range. Each field is a non-final static int, so the
 * Java compiler does not inline it and every use reads the field at runtime.
 */
package com.velsaren.monitor;

/**
 * Every entry shares the 0x7f0d upper half, and only the low 16 bits tell layouts apart; for
 * example, 0x7f0d001d is entry 0x1d, decimal 29, of this type.
 */
public final class R$layout {

    /**
     * activity_ names sort before aijkjcy_ names because c comes before i, so these six entries
     * get the lowest IDs, 0x7f0d001d through 0x7f0d0022.
     */
    public static int activity_blood_oxygen_detail = 0x7f0d001d;
    public static int activity_blood_oxygen_measure = 0x7f0d001e;
    public static int activity_blood_oxygen_report = 0x7f0d001f;
    public static int activity_capture_blood_oxygen_history = 0x7f0d0020;
    public static int activity_capture_heart_rate_history = 0x7f0d0021;
    public static int activity_heart_rate_detail = 0x7f0d0022;
    /**
     * The aijkjcy_ block takes every ID from 0x7f0d002b to 0x7f0d00ba in turn, one per entry and
     * in name order, ending at aijkjcy_pay_layout_confirm_dialog.
     */
    public static int aijkjcy_activity_about_us = 0x7f0d002b;
    public static int aijkjcy_activity_camera = 0x7f0d002c;
    public static int aijkjcy_activity_camera_food = 0x7f0d002d;
    public static int aijkjcy_activity_camera_food_record = 0x7f0d002e;
    public static int aijkjcy_activity_diet = 0x7f0d002f;
    public static int aijkjcy_activity_disclaimers = 0x7f0d0030;
    public static int aijkjcy_activity_exercise_area_detail = 0x7f0d0031;
    public static int aijkjcy_activity_experience_plan = 0x7f0d0032;
    public static int aijkjcy_activity_front_camera_measure = 0x7f0d0033;
    public static int aijkjcy_activity_guide = 0x7f0d0034;
    public static int aijkjcy_activity_home = 0x7f0d0035;
    public static int aijkjcy_activity_home_blood_pressure_detail = 0x7f0d0036;
    public static int aijkjcy_activity_home_blood_pressure_history = 0x7f0d0037;
    public static int aijkjcy_activity_home_pulse_result_report = 0x7f0d0038;
    /**
     * The _new entry is a separate layout with its own ID, 0x7f0d0039, one above the plain report
     * at 0x7f0d0038; choosing between them picks a different layout, not a variant of the same
     * one.
     */
    public static int aijkjcy_activity_home_pulse_result_report_new = 0x7f0d0039;
    public static int aijkjcy_activity_main = 0x7f0d003a;
    public static int aijkjcy_activity_measure_pulse = 0x7f0d003b;
    public static int aijkjcy_activity_msg_detail = 0x7f0d003c;
    public static int aijkjcy_activity_notice_center = 0x7f0d003d;
    public static int aijkjcy_activity_opinion_feedback = 0x7f0d003e;
    public static int aijkjcy_activity_review_reward = 0x7f0d003f;
    public static int aijkjcy_activity_self_test = 0x7f0d0040;
    public static int aijkjcy_activity_settings = 0x7f0d0041;
    public static int aijkjcy_activity_subscribe = 0x7f0d0042;
    public static int aijkjcy_activity_train_detail = 0x7f0d0043;
    public static int aijkjcy_activity_train_video = 0x7f0d0044;
    public static int aijkjcy_activity_webview = 0x7f0d0045;
    public static int aijkjcy_bottom_sheet_blood_pressure = 0x7f0d0046;
    public static int aijkjcy_bottom_sheet_choice_measure = 0x7f0d0047;
    public static int aijkjcy_bottom_sheet_measure_feedback = 0x7f0d0048;
    public static int aijkjcy_bottom_sheet_patent = 0x7f0d0049;
    public static int aijkjcy_bottom_sheet_review_reward = 0x7f0d004a;
    public static int aijkjcy_dialog_alert = 0x7f0d004b;
    public static int aijkjcy_dialog_diet_exercise = 0x7f0d004c;
    public static int aijkjcy_dialog_diet_food_edit = 0x7f0d004d;
    public static int aijkjcy_dialog_face_trial = 0x7f0d004e;
    public static int aijkjcy_dialog_fragment_train_exit = 0x7f0d004f;
    public static int aijkjcy_dialog_guide_login = 0x7f0d0050;
    public static int aijkjcy_dialog_health_tips = 0x7f0d0051;
    public static int aijkjcy_dialog_loading = 0x7f0d0052;
    public static int aijkjcy_dialog_measure_config_loading = 0x7f0d0053;
    public static int aijkjcy_dialog_online_custom_layout = 0x7f0d0054;
    public static int aijkjcy_dialog_pay_success = 0x7f0d0055;
    public static int aijkjcy_dialog_pay_success_login = 0x7f0d0056;
    public static int aijkjcy_dialog_permission_exp = 0x7f0d0057;
    public static int aijkjcy_dialog_renewal_protocol = 0x7f0d0058;
    public static int aijkjcy_dialog_sub_exit_detainment = 0x7f0d0059;
    public static int aijkjcy_dialog_sub_pay_fail = 0x7f0d005a;
    public static int aijkjcy_dialog_sub_retain = 0x7f0d005b;
    public static int aijkjcy_dialog_sub_unpaid_retain = 0x7f0d005c;
    public static int aijkjcy_dialog_sub_welfare_retain = 0x7f0d005d;
    public static int aijkjcy_dialog_user_agreement = 0x7f0d005e;
    /**
     * This entry sits among the dialog names only because its text falls between them
     * alphabetically; where an entry sits says nothing about what kind of layout it is.
     */
    public static int aijkjcy_diet_adapter_item_date = 0x7f0d005f;
    /**
     * dp_dialog names sort after diet_, so they are not next to the dialog_ entries above even
     * though they share part of the name.
     */
    public static int aijkjcy_dp_dialog_add_food = 0x7f0d0060;
    public static int aijkjcy_dp_dialog_delete_confirm = 0x7f0d0061;
    public static int aijkjcy_dp_dialog_normal = 0x7f0d0062;
    public static int aijkjcy_dp_dialog_select_food_type = 0x7f0d0063;
    /**
     * frag_home, fragment_home and fragment_home_new are three separate entries with IDs
     * 0x7f0d0064, 0x7f0d0075 and 0x7f0d0077; looking up one never reaches the others.
     */
    public static int aijkjcy_frag_home = 0x7f0d0064;
    public static int aijkjcy_fragment_back_camera_home = 0x7f0d0065;
    public static int aijkjcy_fragment_blood_pressure_detail = 0x7f0d0066;
    public static int aijkjcy_fragment_blood_pressure_history = 0x7f0d0067;
    public static int aijkjcy_fragment_bottom_sheet_pulse_measure_instruction = 0x7f0d0068;
    public static int aijkjcy_fragment_bottom_sheet_pulse_measure_introduce = 0x7f0d0069;
    public static int aijkjcy_fragment_dashboard = 0x7f0d006a;
    public static int aijkjcy_fragment_diet = 0x7f0d006b;
    public static int aijkjcy_fragment_exercise_area_detail = 0x7f0d006c;
    public static int aijkjcy_fragment_exercise_list = 0x7f0d006d;
    public static int aijkjcy_fragment_face_analysis = 0x7f0d006e;
    /**
     * The fake, real and rppg front-camera measure layouts each have their own ID (low bits 0x6f,
     * 0x82, 0x83), apart from the plain one at 0x70.
     */
    public static int aijkjcy_fragment_fake_front_camera_measure = 0x7f0d006f;
    public static int aijkjcy_fragment_front_camera_measure = 0x7f0d0070;
    /**
     * Alphabetical order puts guide_four first, so the IDs go four, one, three, two (0x71 to 0x74)
     * and do not follow the numbers in the names; adding 1 to guide_one's ID 0x72 gives 0x73,
     * which is guide_three.
     */
    public static int aijkjcy_fragment_guide_four = 0x7f0d0071;
    public static int aijkjcy_fragment_guide_one = 0x7f0d0072;
    public static int aijkjcy_fragment_guide_three = 0x7f0d0073;
    public static int aijkjcy_fragment_guide_two = 0x7f0d0074;
    public static int aijkjcy_fragment_home = 0x7f0d0075;
    public static int aijkjcy_fragment_home_empty = 0x7f0d0076;
    public static int aijkjcy_fragment_home_new = 0x7f0d0077;
    public static int aijkjcy_fragment_measure_finish = 0x7f0d0078;
    public static int aijkjcy_fragment_measure_pulse = 0x7f0d0079;
    public static int aijkjcy_fragment_measure_pulse_guide = 0x7f0d007a;
    public static int aijkjcy_fragment_notifications = 0x7f0d007b;
    public static int aijkjcy_fragment_pulse_history = 0x7f0d007c;
    public static int aijkjcy_fragment_pulse_illness_risk_warning_list = 0x7f0d007d;
    public static int aijkjcy_fragment_pulse_new_history = 0x7f0d007e;
    public static int aijkjcy_fragment_pulse_primary_index_list = 0x7f0d007f;
    public static int aijkjcy_fragment_pulse_result_report = 0x7f0d0080;
    public static int aijkjcy_fragment_pulse_result_report_new = 0x7f0d0081;
    public static int aijkjcy_fragment_real_front_camera_measure = 0x7f0d0082;
    public static int aijkjcy_fragment_rppg_front_camera_measure = 0x7f0d0083;
    public static int aijkjcy_fragment_self_test = 0x7f0d0084;
    public static int aijkjcy_fragment_self_test_intro = 0x7f0d0085;
    public static int aijkjcy_fragment_self_test_question = 0x7f0d0086;
    public static int aijkjcy_fragment_self_test_result = 0x7f0d0087;
    public static int aijkjcy_fragment_settings = 0x7f0d0088;
    public static int aijkjcy_fragment_sub_products = 0x7f0d0089;
    public static int aijkjcy_fragment_train_detail = 0x7f0d008a;
    public static int aijkjcy_fragment_train_finish = 0x7f0d008b;
    public static int aijkjcy_fragment_train_video = 0x7f0d008c;
    public static int aijkjcy_fragment_week = 0x7f0d008d;
    /**
     * These aijkjcy_item_ rows are distinct from the unprefixed item_ entries near the end, which
     * start at 0x7f0d00f8.
     */
    public static int aijkjcy_item_blood_pressure_history_content = 0x7f0d008e;
    public static int aijkjcy_item_blood_pressure_history_title = 0x7f0d008f;
    public static int aijkjcy_item_bottom_sheet_blood_pressure = 0x7f0d0090;
    public static int aijkjcy_item_exercise_action = 0x7f0d0091;
    public static int aijkjcy_item_exercise_area = 0x7f0d0092;
    public static int aijkjcy_item_exercise_area_train = 0x7f0d0093;
    public static int aijkjcy_item_exercise_custom_icon = 0x7f0d0094;
    public static int aijkjcy_item_food = 0x7f0d0095;
    public static int aijkjcy_item_home_new_ai_health_index_status = 0x7f0d0096;
    public static int aijkjcy_item_illness_risk_container = 0x7f0d0097;
    public static int aijkjcy_item_list_exercise_action = 0x7f0d0098;
    public static int aijkjcy_item_list_exercise_areas = 0x7f0d0099;
    public static int aijkjcy_item_msg_centre_layout = 0x7f0d009a;
    public static int aijkjcy_item_msg_customer_layout = 0x7f0d009b;
    public static int aijkjcy_item_pulse_history_content = 0x7f0d009c;
    public static int aijkjcy_item_pulse_history_title = 0x7f0d009d;
    public static int aijkjcy_item_pulse_index_container = 0x7f0d009e;
    public static int aijkjcy_item_pulse_new_history = 0x7f0d009f;
    public static int aijkjcy_item_self_test_option = 0x7f0d00a0;
    public static int aijkjcy_item_self_test_question_page = 0x7f0d00a1;
    public static int aijkjcy_item_simple_text = 0x7f0d00a2;
    public static int aijkjcy_item_sub_marquee = 0x7f0d00a3;
    public static int aijkjcy_item_sub_top_banner = 0x7f0d00a4;
    public static int aijkjcy_item_sub_top_comment = 0x7f0d00a5;
    public static int aijkjcy_item_train_detail_action = 0x7f0d00a6;
    public static int aijkjcy_item_train_detail_header = 0x7f0d00a7;
    public static int aijkjcy_item_train_detail_title = 0x7f0d00a8;
    public static int aijkjcy_layout_date = 0x7f0d00a9;
    public static int aijkjcy_layout_diet_breakfast_list = 0x7f0d00aa;
    public static int aijkjcy_layout_diet_dinner_list = 0x7f0d00ab;
    public static int aijkjcy_layout_diet_exercise_list = 0x7f0d00ac;
    public static int aijkjcy_layout_diet_food_item = 0x7f0d00ad;
    public static int aijkjcy_layout_diet_lunch_list = 0x7f0d00ae;
    public static int aijkjcy_layout_diet_snack_list = 0x7f0d00af;
    public static int aijkjcy_layout_diet_total_calorie = 0x7f0d00b0;
    public static int aijkjcy_layout_exit_pulse_dialog_banner_item = 0x7f0d00b1;
    public static int aijkjcy_layout_food_add_ingredients_item = 0x7f0d00b2;
    public static int aijkjcy_layout_food_ingredients_item = 0x7f0d00b3;
    public static int aijkjcy_layout_food_weight_item = 0x7f0d00b4;
    public static int aijkjcy_layout_home_float_login_view = 0x7f0d00b5;
    public static int aijkjcy_layout_measure_feedback_inline = 0x7f0d00b6;
    public static int aijkjcy_layout_sub_bottom_get_pulse_report = 0x7f0d00b7;
    public static int aijkjcy_layout_sub_product_item = 0x7f0d00b8;
    public static int aijkjcy_layout_sub_product_item_first = 0x7f0d00b9;
    public static int aijkjcy_pay_layout_confirm_dialog = 0x7f0d00ba;
    /**
     * After the aijkjcy_ block, the unprefixed names carry on in plain alphabetical order,
     * starting here at 0x7f0d00bd.
     */
    public static int bottom_sheet_user_profile_step1 = 0x7f0d00bd;
    public static int bottom_sheet_user_profile_step2 = 0x7f0d00be;
    public static int dialog_blood_ocr_picker = 0x7f0d00d2;
    /**
     * The eight fragment_ entries take consecutive IDs in name order, from 0x7f0d00e6 to
     * 0x7f0d00ed.
     */
    public static int fragment_blood_oxygen_analyzing = 0x7f0d00e6;
    public static int fragment_blood_oxygen_history = 0x7f0d00e7;
    public static int fragment_blood_oxygen_measure = 0x7f0d00e8;
    public static int fragment_capture_blood_oxygen_detail = 0x7f0d00e9;
    public static int fragment_health_analyzing = 0x7f0d00ea;
    public static int fragment_health_report = 0x7f0d00eb;
    public static int fragment_heart_rate_detail = 0x7f0d00ec;
    public static int fragment_heart_rate_history = 0x7f0d00ed;
    /**
     * These two sit at 0x7f0d00f8 and 0x7f0d00f9, and they share only part of a name with the
     * aijkjcy_item_ rows above.
     */
    public static int item_capture_blood_oxygen_content = 0x7f0d00f8;
    public static int item_heart_rate_history = 0x7f0d00f9;
    public static int layout_blood_oxygen_manual_bottom_sheet = 0x7f0d00fc;
    public static int layout_sub_home_health_manage = 0x7f0d0104;
    /**
     * marker_ sorts last, so this entry has the highest ID in the class, 0x7f0d010c.
     */
    public static int marker_blood_oxygen_trend = 0x7f0d010c;

    /**
     * Private constructor, so other classes cannot create instances; all access goes through the
     * static fields.
     */
    private R$layout() {
    }
}
