/*
 * Mutable holder for one pending event row read back from the local applog_event table; toString
 * feeds the debug log line for each retry.
 */
package ai.dordevik.anurasdk.output.report;

import org.json.JSONObject;

public final class AppLogEvent {
    public long rowId;
    public String key;
    public JSONObject value;
    public int type;

    @Override
    public final String toString() {
        return "AppLogEvent{rowId=" + this.rowId + ", key='" + this.key + "', value=" +
                this.value + ", type=" + this.type + '}';
    }
}
