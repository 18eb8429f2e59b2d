package androidx.cardview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int cardBackgroundColor = 2130968785;
        public static int cardCornerRadius = 2130968786;
        public static int cardElevation = 2130968787;
        public static int cardMaxElevation = 2130968789;
        public static int cardPreventCornerOverlap = 2130968790;
        public static int cardUseCompatPadding = 2130968791;
        public static int cardViewStyle = 2130968792;
        public static int contentPadding = 2130968956;
        public static int contentPaddingBottom = 2130968957;
        public static int contentPaddingLeft = 2130968959;
        public static int contentPaddingRight = 2130968960;
        public static int contentPaddingTop = 2130968962;

        private attr() {
        }
    }

    public static final class color {
        public static int cardview_dark_background = 2131100033;
        public static int cardview_light_background = 2131100034;
        public static int cardview_shadow_end_color = 2131100035;
        public static int cardview_shadow_start_color = 2131100036;

        private color() {
        }
    }

    public static final class dimen {
        public static int cardview_compat_inset_shadow = 2131165280;
        public static int cardview_default_elevation = 2131165281;
        public static int cardview_default_radius = 2131165282;

        private dimen() {
        }
    }

    public static final class style {
        public static int Base_CardView = 2132082707;
        public static int CardView = 2132082987;
        public static int CardView_Dark = 2132082988;
        public static int CardView_Light = 2132082989;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] CardView = {16843071, 16843072, 2130968785, 2130968786, 2130968787, 2130968789, 2130968790, 2130968791, 2130968956, 2130968957, 2130968959, 2130968960, 2130968962};
        public static int CardView_android_minHeight = 1;
        public static int CardView_android_minWidth = 0;
        public static int CardView_cardBackgroundColor = 2;
        public static int CardView_cardCornerRadius = 3;
        public static int CardView_cardElevation = 4;
        public static int CardView_cardMaxElevation = 5;
        public static int CardView_cardPreventCornerOverlap = 6;
        public static int CardView_cardUseCompatPadding = 7;
        public static int CardView_contentPadding = 8;
        public static int CardView_contentPaddingBottom = 9;
        public static int CardView_contentPaddingLeft = 10;
        public static int CardView_contentPaddingRight = 11;
        public static int CardView_contentPaddingTop = 12;

        private styleable() {
        }
    }
}
