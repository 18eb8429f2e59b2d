/*
 * Maps each style or theme name to an int ID, usable where the platform takes a style resource,
 * such as Context.setTheme. Fields run in name order with their IDs rising, and uppercase names
 * come before lowercase ones because sorting compares character codes.
 */
package com.velsaren.monitor;

public final class R$style {

    public static int BottomSheetDialogTheme = 0x7f150129;
    public static int ChoiceMeasureBottomSheetStyle = 0x7f15012e;
    public static int ChoiceMeasureBottomSheetTheme = 0x7f15012f;
    public static int EdgeToEdgeFullScreenDialog = 0x7f150133;
    public static int EthnicTabTextAppearance = 0x7f150134;
    public static int MainBottomMenuBold = 0x7f150157;
    public static int MeasureFeedbackChip = 0x7f15016c;
    public static int MyBottomSheetStyle = 0x7f15016e;
    public static int ShapeAppearanceBottomSheet = 0x7f1501c0;
    public static int TextStyle_PingFangSC_Regular_400 = 0x7f150258;
    public static int TextStyle_PingFangSC_Regular_600 = 0x7f150259;
    public static int TextStyle_PingFangSC_Semibold_400 = 0x7f15025a;
    public static int TextStyle_PingFangSC_Semibold_600 = 0x7f15025b;
    public static int Theme_App_Starting = 0x7f15025c;
    public static int Theme_HealthCareAndroid = 0x7f15027a;
    public static int dialog_style = 0x7f1504bc;
    public static int show_bottom_in_out = 0x7f1504c4;

    private R$style() {
    }
}
