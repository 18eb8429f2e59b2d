/*
 * Kotlin no-argument callback bound to a MeasureFeedbackDialog. With kind 0, invoking it calls
 * updateViews(true) on the dialog; with any other kind, it finishes the activity returned by
 * requireActivity. Both paths return Unit.INSTANCE, as Function0<Unit> requires.
 */
package ai.dordevik.anurasdk.output.feedback2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 一个具体的Function0实现，根据类型调用MeasureFeedbackDialog的updateViews方法或结束其所在的活动。
 */
public final class ActivityActionInvoker implements Function0<Unit> {
    public final int kind;
    public final MeasureFeedbackDialog dialog;

    public ActivityActionInvoker(MeasureFeedbackDialog measureFeedbackDialog, int which) {
        this.kind = which;
        this.dialog = measureFeedbackDialog;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            default: {
                this.dialog.requireActivity().finish();
                return Unit.INSTANCE;
            }
            case 0: break;
        }
        this.dialog.updateViews(true);
        return Unit.INSTANCE;
    }
}
