package ai.dordevik.anurasdk.output.report;

import ai.dordevik.anurasdk.output.handler.EventRunnable;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The answer to an upload of report events (FlushTask kind 7): the load-callback role of the
 * R8-merged shapes.PathShapeList moved out. items holds the ids of the events sent.
 */
public final class XhReportCallback implements LoadCallback {
    public final ArrayList items;

    public XhReportCallback(ArrayList items) {
        this.items = items;
    }

    @Override
    public void handleError(int i) {
        ReportHelper.sXhHandler.post(new FlushTask(6));
    }

    @Override
    public void handleResponse(JSONObject payload) {
        ReportHelper.sXhHandler.post(new EventRunnable(this.items, 2));
    }
}
