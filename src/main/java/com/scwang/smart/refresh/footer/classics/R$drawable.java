/*
 * Maps drawable resource names to integer resource ids, one public static int field per drawable,
 * for use wherever an Android API takes a drawable id. Every value starts with 0x7f08: in the
 * Android resource id layout, 0x7f is the app package byte and 0x08 the type byte, and the low 16
 * bits are the entry index within that type. The class only declares fields, and its private
 * constructor rules out instances. Because the fields are not final, Java does not fold them into
 * callers as constants, so a reader gets the field's value at run time.
 */
package com.scwang.smart.refresh.footer.classics;

public final class R$drawable {
  /**
   * Lowest entry index in this class, 0x0028 (40); ids 0x7f080000 to 0x7f080027 have no field
   * here, so a type's first index in this class need not be zero.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 0x7f080028;

  public static int abc_action_bar_item_background_material = 0x7f080029;

  public static int abc_btn_borderless_material = 0x7f08002a;

  public static int abc_btn_check_material = 0x7f08002b;

  /**
   * Ids follow name order: abc_btn_check_material (0x2b) comes before abc_btn_check_material_anim
   * (0x2c) because a name that is a prefix of another sorts first, and the listing keeps this
   * order down to its end.
   */
  public static int abc_btn_check_material_anim = 0x7f08002c;

  public static int abc_btn_check_to_on_mtrl_000 = 0x7f08002d;

  public static int abc_btn_check_to_on_mtrl_015 = 0x7f08002e;

  public static int abc_btn_colored_material = 0x7f08002f;

  public static int abc_btn_default_mtrl_shape = 0x7f080030;

  public static int abc_btn_radio_material = 0x7f080031;

  public static int abc_btn_radio_material_anim = 0x7f080032;

  public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080033;

  public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080034;

  public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080035;

  public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080036;

  public static int abc_cab_background_internal_bg = 0x7f080037;

  public static int abc_cab_background_top_material = 0x7f080038;

  public static int abc_cab_background_top_mtrl_alpha = 0x7f080039;

  public static int abc_control_background_material = 0x7f08003a;

  public static int abc_dialog_material_background = 0x7f08003b;

  public static int abc_edit_text_material = 0x7f08003c;

  public static int abc_ic_ab_back_material = 0x7f08003d;

  public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08003e;

  public static int abc_ic_clear_material = 0x7f08003f;

  public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f080040;

  public static int abc_ic_go_search_api_material = 0x7f080041;

  public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080042;

  public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080043;

  public static int abc_ic_menu_overflow_material = 0x7f080044;

  public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080045;

  public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080046;

  public static int abc_ic_menu_share_mtrl_alpha = 0x7f080047;

  public static int abc_ic_search_api_material = 0x7f080048;

  public static int abc_ic_voice_search_api_material = 0x7f080049;

  public static int abc_item_background_holo_dark = 0x7f08004a;

  public static int abc_item_background_holo_light = 0x7f08004b;

  public static int abc_list_divider_material = 0x7f08004c;

  public static int abc_list_divider_mtrl_alpha = 0x7f08004d;

  public static int abc_list_focused_holo = 0x7f08004e;

  public static int abc_list_longpressed_holo = 0x7f08004f;

  public static int abc_list_pressed_holo_dark = 0x7f080050;

  public static int abc_list_pressed_holo_light = 0x7f080051;

  public static int abc_list_selector_background_transition_holo_dark = 0x7f080052;

  public static int abc_list_selector_background_transition_holo_light = 0x7f080053;

  public static int abc_list_selector_disabled_holo_dark = 0x7f080054;

  public static int abc_list_selector_disabled_holo_light = 0x7f080055;

  public static int abc_list_selector_holo_dark = 0x7f080056;

  public static int abc_list_selector_holo_light = 0x7f080057;

  public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080058;

  public static int abc_popup_background_mtrl_mult = 0x7f080059;

  public static int abc_ratingbar_indicator_material = 0x7f08005a;

  public static int abc_ratingbar_material = 0x7f08005b;

  public static int abc_ratingbar_small_material = 0x7f08005c;

  public static int abc_scrubber_control_off_mtrl_alpha = 0x7f08005d;

  public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08005e;

  public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08005f;

  public static int abc_scrubber_primary_mtrl_alpha = 0x7f080060;

  public static int abc_scrubber_track_mtrl_alpha = 0x7f080061;

  public static int abc_seekbar_thumb_material = 0x7f080062;

  public static int abc_seekbar_tick_mark_material = 0x7f080063;

  public static int abc_seekbar_track_material = 0x7f080064;

  public static int abc_spinner_mtrl_am_alpha = 0x7f080065;

  public static int abc_spinner_textfield_background_material = 0x7f080066;

  public static int abc_star_black_48dp = 0x7f080067;

  public static int abc_star_half_black_48dp = 0x7f080068;

  public static int abc_switch_thumb_material = 0x7f080069;

  public static int abc_switch_track_mtrl_alpha = 0x7f08006a;

  public static int abc_tab_indicator_material = 0x7f08006b;

  public static int abc_tab_indicator_mtrl_alpha = 0x7f08006c;

  /**
   * An underscore sorts before a letter, so the abc_text_ names (0x6d to 0x70) come before the
   * abc_textfield_ names (0x71 to 0x75).
   */
  public static int abc_text_cursor_material = 0x7f08006d;

  public static int abc_text_select_handle_left_mtrl = 0x7f08006e;

  public static int abc_text_select_handle_middle_mtrl = 0x7f08006f;

  public static int abc_text_select_handle_right_mtrl = 0x7f080070;

  public static int abc_textfield_activated_mtrl_alpha = 0x7f080071;

  public static int abc_textfield_default_mtrl_alpha = 0x7f080072;

  public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080073;

  public static int abc_textfield_search_default_mtrl_alpha = 0x7f080074;

  public static int abc_textfield_search_material = 0x7f080075;

  /**
   * Last of the abc_ group. The group runs from 0x28 to 0x76, which is 79 indices, and has a field
   * for each one, so it has no gaps.
   */
  public static int abc_vector_test = 0x7f080076;

  /**
   * The index jumps from 0x0076 to 0x0276, a gap of 0x200 (512) entries with no field in this
   * class, so a drawable id cannot be derived from its neighbour's id.
   */
  public static int avd_hide_password = 0x7f080276;

  public static int avd_show_password = 0x7f080277;

  /**
   * Another jump, from 0x277 to 0x296, leaves 30 indices (0x278 through 0x295) without a field.
   */
  public static int btn_checkbox_checked_mtrl = 0x7f080296;

  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080297;

  public static int btn_checkbox_unchecked_mtrl = 0x7f080298;

  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080299;

  public static int btn_radio_off_mtrl = 0x7f08029a;

  public static int btn_radio_off_to_on_mtrl_animation = 0x7f08029b;

  public static int btn_radio_on_mtrl = 0x7f08029c;

  public static int btn_radio_on_to_off_mtrl_animation = 0x7f08029d;

  /**
   * Indices 0x29e through 0x2b3 are skipped before this field.
   */
  public static int design_fab_background = 0x7f0802b4;

  public static int design_ic_visibility = 0x7f0802b5;

  public static int design_ic_visibility_off = 0x7f0802b6;

  public static int design_password_eye = 0x7f0802b7;

  public static int design_snackbar_background = 0x7f0802b8;

  /**
   * Indices skip even within one name group: this field is 0x314 and the next one,
   * ic_clear_black_24, is 0x31d.
   */
  public static int ic_arrow_back_black_24 = 0x7f080314;

  public static int ic_clear_black_24 = 0x7f08031d;

  public static int ic_clock_black_24dp = 0x7f08031e;

  public static int ic_keyboard_black_24dp = 0x7f080333;

  /**
   * The ic_m3_ names sort before the ic_mtrl_ names because the digit 3 comes before the letter t,
   * which is why 0x335 to 0x337 come before 0x338.
   */
  public static int ic_m3_chip_check = 0x7f080335;

  public static int ic_m3_chip_checked_circle = 0x7f080336;

  public static int ic_m3_chip_close = 0x7f080337;

  public static int ic_mtrl_checked_circle = 0x7f080338;

  public static int ic_mtrl_chip_checked_black = 0x7f080339;

  public static int ic_mtrl_chip_checked_circle = 0x7f08033a;

  public static int ic_mtrl_chip_close_circle = 0x7f08033b;

  public static int ic_search_black_24 = 0x7f08034f;

  /**
   * For the same reason, the m3_ names (from 0x374) come before material_ (from 0x380) and mtrl_
   * (from 0x38a).
   */
  public static int m3_appbar_background = 0x7f080374;

  public static int m3_avd_hide_password = 0x7f080375;

  public static int m3_avd_show_password = 0x7f080376;

  public static int m3_bottom_sheet_drag_handle = 0x7f080377;

  public static int m3_password_eye = 0x7f080378;

  public static int m3_popupmenu_background_overlay = 0x7f080379;

  public static int m3_radiobutton_ripple = 0x7f08037a;

  public static int m3_selection_control_ripple = 0x7f08037b;

  public static int m3_tabs_background = 0x7f08037c;

  public static int m3_tabs_line_indicator = 0x7f08037d;

  public static int m3_tabs_rounded_line_indicator = 0x7f08037e;

  public static int m3_tabs_transparent_background = 0x7f08037f;

  public static int material_cursor_drawable = 0x7f080380;

  public static int material_ic_calendar_black_24dp = 0x7f080381;

  public static int material_ic_clear_black_24dp = 0x7f080382;

  public static int material_ic_edit_black_24dp = 0x7f080383;

  public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f080384;

  public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f080385;

  public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080386;

  public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f080387;

  public static int material_ic_menu_arrow_down_black_24dp = 0x7f080388;

  public static int material_ic_menu_arrow_up_black_24dp = 0x7f080389;

  public static int mtrl_bottomsheet_drag_handle = 0x7f08038a;

  public static int mtrl_checkbox_button = 0x7f08038b;

  public static int mtrl_checkbox_button_checked_unchecked = 0x7f08038c;

  public static int mtrl_checkbox_button_icon = 0x7f08038d;

  public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f08038e;

  public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7f08038f;

  public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080390;

  public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080391;

  public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080392;

  public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080393;

  public static int mtrl_checkbox_button_unchecked_checked = 0x7f080394;

  public static int mtrl_dialog_background = 0x7f080395;

  public static int mtrl_dropdown_arrow = 0x7f080396;

  public static int mtrl_ic_arrow_drop_down = 0x7f080397;

  public static int mtrl_ic_arrow_drop_up = 0x7f080398;

  public static int mtrl_ic_cancel = 0x7f080399;

  public static int mtrl_ic_check_mark = 0x7f08039a;

  public static int mtrl_ic_checkbox_checked = 0x7f08039b;

  public static int mtrl_ic_checkbox_unchecked = 0x7f08039c;

  public static int mtrl_ic_error = 0x7f08039d;

  public static int mtrl_ic_indeterminate = 0x7f08039e;

  public static int mtrl_navigation_bar_item_background = 0x7f08039f;

  public static int mtrl_popupmenu_background = 0x7f0803a0;

  public static int mtrl_popupmenu_background_overlay = 0x7f0803a1;

  /**
   * The ten mtrl_switch_thumb fields run from 0x3a2 to 0x3ab without a gap. The plain name comes
   * first because it is a prefix of the other nine.
   */
  public static int mtrl_switch_thumb = 0x7f0803a2;

  public static int mtrl_switch_thumb_checked = 0x7f0803a3;

  public static int mtrl_switch_thumb_checked_pressed = 0x7f0803a4;

  public static int mtrl_switch_thumb_checked_unchecked = 0x7f0803a5;

  public static int mtrl_switch_thumb_pressed = 0x7f0803a6;

  public static int mtrl_switch_thumb_pressed_checked = 0x7f0803a7;

  public static int mtrl_switch_thumb_pressed_unchecked = 0x7f0803a8;

  public static int mtrl_switch_thumb_unchecked = 0x7f0803a9;

  public static int mtrl_switch_thumb_unchecked_checked = 0x7f0803aa;

  public static int mtrl_switch_thumb_unchecked_pressed = 0x7f0803ab;

  public static int mtrl_switch_track = 0x7f0803ac;

  public static int mtrl_switch_track_decoration = 0x7f0803ad;

  public static int mtrl_tabs_default_indicator = 0x7f0803ae;

  public static int navigation_empty_icon = 0x7f0803af;

  public static int notification_action_background = 0x7f0803b0;

  public static int notification_bg = 0x7f0803b1;

  public static int notification_bg_low = 0x7f0803b2;

  public static int notification_bg_low_normal = 0x7f0803b3;

  public static int notification_bg_low_pressed = 0x7f0803b4;

  public static int notification_bg_normal = 0x7f0803b5;

  public static int notification_bg_normal_pressed = 0x7f0803b6;

  public static int notification_icon_background = 0x7f0803b7;

  /**
   * Index 0x3b8 lies between notification_icon_background (0x3b7) and this field (0x3b9) and has
   * no field in this class.
   */
  public static int notification_template_icon_bg = 0x7f0803b9;

  public static int notification_template_icon_low_bg = 0x7f0803ba;

  public static int notification_tile_bg = 0x7f0803bb;

  public static int notify_panel_notification_icon_bg = 0x7f0803bc;

  /**
   * After notify_panel_notification_icon_bg (0x3bc), the index jumps to 0x3f1, skipping the 52
   * indices 0x3bd through 0x3f0.
   */
  public static int test_level_drawable = 0x7f0803f1;

  public static int tooltip_frame_dark = 0x7f0803f2;

  /**
   * Highest id in this class: 0x7f0803f3, with entry index 0x3f3 (1011).
   */
  public static int tooltip_frame_light = 0x7f0803f3;

  /**
   * The class is final and this empty private constructor is its only constructor, so no instance
   * can be made outside the class.
   */
  private R$drawable() {}
}
