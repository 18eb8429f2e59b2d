package ai.dordevik.anurasdk.output.shapes;

import ai.dordevik.anurasdk.output.report.FlushTask;
import ai.dordevik.anurasdk.output.report.ReportHelper;
import ai.dordevik.anurasdk.output.report.LoadCallback;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The answer to an upload of report events (FlushTask kind 7); items holds the ids of the events
 * sent. The other roles R8 merged into this list stay with their libraries: Lottie's animatable
 * path and trim-path keyframes, Glide's registry type lookup and Android-PickerView's
 * ArrayWheelAdapter item (its stand-in in stubs/ holds it).
 */
public final class PathShapeList implements LoadCallback {
    public final ArrayList items;

    /**
     * Both branches create an empty list; kind does not change the result.
     */
    public PathShapeList(int kind) {
        switch (kind) {
            case 3:
                this.items = new ArrayList();
                return;
            default:
                this.items = new ArrayList();
        }
    }

    public PathShapeList(ArrayList items) {
        this.items = items;
    }

    @Override
    public void handleError(int i) {
        ReportHelper.sXhHandler.post(new FlushTask(6));
    }

    @Override
    public void handleResponse(JSONObject payload) {
        ReportHelper.sXhHandler.post(new ai.dordevik.anurasdk.output.handler.EventRunnable(this.items, 2));
    }
}
