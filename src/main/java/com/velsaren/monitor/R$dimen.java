/*
 * Maps each dimension resource name to an int ID, which code can pass to the platform's Resources
 * methods such as getDimensionPixelSize to get a pixel size for the current screen density. Every
 * ID shares the 0x7f07 upper half, and the fields run in name order with their IDs rising in the
 * same order. The fields are static but not final, so they are not compile-time constants: they
 * cannot be switch case labels, and every read sees the current value.
 */
package com.velsaren.monitor;

public final class R$dimen {

    /**
     * The aijkjcy_ entries come first because that prefix sorts before blood_ and dp_; their IDs
     * run from 0x7f070051 to 0x7f070057.
     */
    public static int aijkjcy_activity_horizontal_margin = 0x7f070051;
    public static int aijkjcy_activity_vertical_margin = 0x7f070052;
    public static int aijkjcy_design_bottom_navigation_margin = 0x7f070053;
    public static int aijkjcy_dp_80 = 0x7f070054;
    public static int aijkjcy_sub_product_first_item_width = 0x7f070055;
    public static int aijkjcy_sub_product_item_width = 0x7f070056;
    public static int aijkjcy_sub_product_price_height = 0x7f070057;
    public static int blood_ocr_picker_column_gap = 0x7f070059;
    public static int blood_ocr_picker_selection_bar_height = 0x7f07005a;
    public static int blood_ocr_picker_wheel_area_height = 0x7f07005b;
    public static int blood_ocr_picker_wheel_unit_width = 0x7f07005c;
    public static int blood_ocr_picker_wheel_value_width = 0x7f07005d;
    public static int blood_ocr_preview_arc_gap = 0x7f07005e;
    public static int blood_ocr_preview_photo_inset = 0x7f07005f;
    /**
     * Names sort as text, not as numbers: dp_104 (0x7f0700a3) sits between dp_10 and dp_11, and
     * dp_2 comes only after dp_19. The number in a name is just part of the name, and the size an
     * ID resolves to is whatever its resource defines.
     */
    public static int dp_1 = 0x7f0700a1;
    public static int dp_10 = 0x7f0700a2;
    public static int dp_104 = 0x7f0700a3;
    public static int dp_11 = 0x7f0700a4;
    public static int dp_12 = 0x7f0700a5;
    public static int dp_13 = 0x7f0700a6;
    public static int dp_14 = 0x7f0700a7;
    public static int dp_15 = 0x7f0700a8;
    public static int dp_16 = 0x7f0700a9;
    public static int dp_17 = 0x7f0700aa;
    public static int dp_18 = 0x7f0700ab;
    public static int dp_19 = 0x7f0700ac;
    public static int dp_2 = 0x7f0700ad;
    public static int dp_20 = 0x7f0700ae;
    public static int dp_21 = 0x7f0700af;
    public static int dp_22 = 0x7f0700b0;
    public static int dp_23 = 0x7f0700b1;
    public static int dp_24 = 0x7f0700b2;
    public static int dp_25 = 0x7f0700b3;
    public static int dp_26 = 0x7f0700b4;
    public static int dp_27 = 0x7f0700b5;
    public static int dp_28 = 0x7f0700b6;
    public static int dp_29 = 0x7f0700b7;
    public static int dp_3 = 0x7f0700b8;
    public static int dp_30 = 0x7f0700b9;
    public static int dp_31 = 0x7f0700ba;
    public static int dp_32 = 0x7f0700bb;
    public static int dp_33 = 0x7f0700bc;
    public static int dp_34 = 0x7f0700bd;
    public static int dp_35 = 0x7f0700be;
    public static int dp_36 = 0x7f0700bf;
    public static int dp_37 = 0x7f0700c0;
    public static int dp_38 = 0x7f0700c1;
    public static int dp_39 = 0x7f0700c2;
    public static int dp_4 = 0x7f0700c3;
    public static int dp_40 = 0x7f0700c4;
    public static int dp_41 = 0x7f0700c5;
    public static int dp_42 = 0x7f0700c6;
    public static int dp_43 = 0x7f0700c7;
    public static int dp_44 = 0x7f0700c8;
    public static int dp_45 = 0x7f0700c9;
    public static int dp_46 = 0x7f0700ca;
    public static int dp_47 = 0x7f0700cb;
    public static int dp_48 = 0x7f0700cc;
    public static int dp_49 = 0x7f0700cd;
    public static int dp_5 = 0x7f0700ce;
    public static int dp_50 = 0x7f0700cf;
    public static int dp_6 = 0x7f0700d0;
    public static int dp_7 = 0x7f0700d1;
    public static int dp_8 = 0x7f0700d2;
    public static int dp_9 = 0x7f0700d3;

    /**
     * Private, so no other class can construct it; the class only carries static IDs.
     */
    private R$dimen() {
    }
}
