/*
 * Holds three sample comment entries. Each entry pairs an avatar drawable with its own comment
 * string resource, and all three share one time string resource.
 */
package ai.dordevik.anurasdk.output.metrics;

import com.velsaren.monitor.R;
import com.velsaren.monitor.feature.home.model.UerGoodBean;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class CommentsData {
    /**
     * The list is static and mutable, so a caller that adds, removes or reorders items changes it
     * for every other user for the rest of the process.
     */
    public static final List<UerGoodBean> comments = CollectionsKt.mutableListOf(
            new UerGoodBean(R.drawable.aijkjcy_user_avatar_one, R.string.aijkjcy_pulse_new_exit_report_dialog_comments_1, R.string.aijkjcy_pulse_new_exit_report_dialog_comments_time),
            new UerGoodBean(R.drawable.aijkjcy_user_avatar_two, R.string.aijkjcy_pulse_new_exit_report_dialog_comments_2, R.string.aijkjcy_pulse_new_exit_report_dialog_comments_time),
            new UerGoodBean(R.drawable.aijkjcy_user_avatar_three, R.string.aijkjcy_pulse_new_exit_report_dialog_comments_3, R.string.aijkjcy_pulse_new_exit_report_dialog_comments_time)
    );
}
