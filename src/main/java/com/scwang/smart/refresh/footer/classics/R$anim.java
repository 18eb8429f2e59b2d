/*
 * Holds integer ids for animation resources as public static fields, one per resource name, so
 * code can name a resource by field instead of by a literal number. Every value starts with
 * 0x7f01: in the Android resource id layout, 0x7f is the app package byte, the next byte is the
 * resource type, and the low 16 bits are the entry index. The fields are static but not final, so
 * Java does not treat them as constants and does not copy their values into code that reads them.
 */
package com.scwang.smart.refresh.footer.classics;

public final class R$anim {
  /**
   * Entry index 0x0000, the lowest here; going down the listing, ids rise in step with name order.
   */
  public static int abc_fade_in = 0x7f010000;

  public static int abc_fade_out = 0x7f010001;

  public static int abc_grow_fade_in_from_bottom = 0x7f010002;

  public static int abc_popup_enter = 0x7f010003;

  public static int abc_popup_exit = 0x7f010004;

  public static int abc_shrink_fade_out_from_bottom = 0x7f010005;

  public static int abc_slide_in_bottom = 0x7f010006;

  public static int abc_slide_in_top = 0x7f010007;

  public static int abc_slide_out_bottom = 0x7f010008;

  public static int abc_slide_out_top = 0x7f010009;

  public static int abc_tooltip_enter = 0x7f01000a;

  public static int abc_tooltip_exit = 0x7f01000b;

  /**
   * Indices jump from 0x000b to 0x0011, so 12 through 16 have no field here; an id cannot be
   * computed by adding an offset to another field.
   */
  public static int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010011;

  public static int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010012;

  public static int btn_checkbox_to_checked_icon_null_animation = 0x7f010013;

  public static int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010014;

  public static int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010015;

  public static int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010016;

  public static int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010017;

  public static int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010018;

  public static int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010019;

  public static int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001a;

  public static int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001b;

  public static int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001c;

  public static int design_bottom_sheet_slide_in = 0x7f01001d;

  public static int design_bottom_sheet_slide_out = 0x7f01001e;

  public static int design_snackbar_in = 0x7f01001f;

  public static int design_snackbar_out = 0x7f010020;

  /**
   * Another jump, from 0x0020 to 0x0025.
   */
  public static int fragment_fast_out_extra_slow_in = 0x7f010025;

  public static int linear_indeterminate_line1_head_interpolator = 0x7f010026;

  public static int linear_indeterminate_line1_tail_interpolator = 0x7f010027;

  public static int linear_indeterminate_line2_head_interpolator = 0x7f010028;

  public static int linear_indeterminate_line2_tail_interpolator = 0x7f010029;

  public static int m3_bottom_sheet_slide_in = 0x7f01002a;

  public static int m3_bottom_sheet_slide_out = 0x7f01002b;

  public static int m3_motion_fade_enter = 0x7f01002c;

  public static int m3_motion_fade_exit = 0x7f01002d;

  public static int m3_side_sheet_enter_from_left = 0x7f01002e;

  public static int m3_side_sheet_enter_from_right = 0x7f01002f;

  public static int m3_side_sheet_exit_to_left = 0x7f010030;

  public static int m3_side_sheet_exit_to_right = 0x7f010031;

  public static int mtrl_bottom_sheet_slide_in = 0x7f010032;

  public static int mtrl_bottom_sheet_slide_out = 0x7f010033;

  public static int mtrl_card_lowers_interpolator = 0x7f010034;

  /**
   * An empty private constructor is the only constructor, so the class cannot be instantiated and
   * is used only through its static fields.
   */
  private R$anim() {}
}
