package ai.dordevik.anurasdk.output.feedback;

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LazyHolder {
    /**
     * Kotlin's default lazy is synchronized, so the provider runs at most once.
     */
    public static final Lazy<SharedPreferences> lazyValue = LazyKt.lazy(() ->
            AppContextHolder2.requireAppContext().getSharedPreferences("measure_feedback_pref", Context.MODE_PRIVATE));
}
