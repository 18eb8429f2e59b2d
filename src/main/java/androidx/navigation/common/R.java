package androidx.navigation.common;

public final class R {

    public static final class attr {
        public static int action = 2130968578;
        public static int argType = 2130968671;
        public static int destination = 2130969021;
        public static int enterAnim = 2130969088;
        public static int exitAnim = 2130969099;
        public static int launchSingleTop = 2130969345;
        public static int mimeType = 2130969543;
        public static int nullable = 2130969616;
        public static int popEnterAnim = 2130969754;
        public static int popExitAnim = 2130969755;
        public static int popUpTo = 2130969756;
        public static int popUpToInclusive = 2130969757;
        public static int popUpToSaveState = 2130969758;
        public static int restoreState = 2130969827;
        public static int route = 2130969834;
        public static int startDestination = 2130969998;
        public static int uri = 2130970235;

        private attr() {
        }
    }

    public static final class styleable {
        public static int NavAction_android_id = 0;
        public static int NavAction_destination = 1;
        public static int NavAction_enterAnim = 2;
        public static int NavAction_exitAnim = 3;
        public static int NavAction_launchSingleTop = 4;
        public static int NavAction_popEnterAnim = 5;
        public static int NavAction_popExitAnim = 6;
        public static int NavAction_popUpTo = 7;
        public static int NavAction_popUpToInclusive = 8;
        public static int NavAction_popUpToSaveState = 9;
        public static int NavAction_restoreState = 10;
        public static int NavArgument_android_defaultValue = 1;
        public static int NavArgument_android_name = 0;
        public static int NavArgument_argType = 2;
        public static int NavArgument_nullable = 3;
        public static int NavDeepLink_action = 1;
        public static int NavDeepLink_android_autoVerify = 0;
        public static int NavDeepLink_mimeType = 2;
        public static int NavDeepLink_uri = 3;
        public static int NavGraphNavigator_startDestination = 0;
        public static int Navigator_android_id = 1;
        public static int Navigator_android_label = 0;
        public static int Navigator_route = 2;
        public static int[] NavAction = {16842960, 2130969021, 2130969088, 2130969099, 2130969345, 2130969754, 2130969755, 2130969756, 2130969757, 2130969758, 2130969827};
        public static int[] NavArgument = {16842755, 16843245, 2130968671, 2130969616};
        public static int[] NavDeepLink = {16844014, 2130968578, 2130969543, 2130970235};
        public static int[] NavGraphNavigator = {2130969998};
        public static int[] Navigator = {16842753, 16842960, 2130969834};

        private styleable() {
        }
    }

    private R() {
    }
}
