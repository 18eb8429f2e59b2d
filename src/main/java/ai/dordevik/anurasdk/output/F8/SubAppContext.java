package ai.dordevik.anurasdk.output.F8;

import android.content.Context;

/** The subscription library's application context, set by SubInitManager.init. */
public final class SubAppContext {
    public static Context a;
}
