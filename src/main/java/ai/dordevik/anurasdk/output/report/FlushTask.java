/*
 * Runs one step of two upload cycles picked by kind, sharing state through ReportHelper's static
 * flags and handlers: kinds 3 to 5 serve the behaviour queue and 6 to 8 the report queue. Kinds 4
 * and 7 read a batch from EventDatabase and turn each record into a map. They give the maps as a
 * JSON array to a BindingHolder with a listener built from the record ids, then mark the upload in
 * flight and start the request. Kinds 3 and 6 clear that mark and repost the matching task 30
 * seconds later. Kinds 5 and 8 call ReportHelper's start and flush routines.
 */
package ai.dordevik.anurasdk.output.report;

import ai.dordevik.anurasdk.output.cache.BindingHolder;
import ai.dordevik.anurasdk.output.shapes.PathShapeList;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * The report SDK's upload tasks, kinds 3 to 8 of the R8-merged dispatch.ActionTask moved out (the
 * rest of that class are library lambdas): 4 sends up to 5 behaviour events, 7 up to 20 report
 * events, 5 and 8 restart those uploads, 3 and 6 follow a failed upload.
 */
public final class FlushTask implements Runnable {
    /**
     * Chosen at construction; any value outside 3 to 8 makes run return at once.
     */
    public final int kind;

    public FlushTask(int i2) {
        this.kind = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i2 = 0;
        switch (this.kind) {
            case 3:
                // Clearing the in-flight flag lets the next kind 4 run query the database again
                // once sendTask fires.
                ReportHelper.reportEnabled = false;
                ReportHelper.sBehaviorHandler.postDelayed(ReportHelper.sendTask, 30000L);
                return;
            case 4:
                // While reportEnabled is true a behaviour batch is in flight, so this run returns
                // without reading the database.
                if (!ReportHelper.reportEnabled) {
                    ArrayList queryEvents = EventDatabase.getInstance(SdkCore.appContext).queryEvents("behavior_event", "5");
                    // With nothing queued the flag stays false and no request is made.
                    if (!queryEvents.isEmpty()) {
                        ArrayList arrayList = new ArrayList();
                        ArrayList arrayList2 = new ArrayList();
                        int size = queryEvents.size();
                        while (i2 < size) {
                            Object obj = queryEvents.get(i2);
                            i2++;
                            EventRecord eventRecord = (EventRecord) obj;
                            HashMap hashMap = new HashMap();
                            hashMap.put("eventId", eventRecord.name);
                            HashMap map = eventRecord.params;
                            if (map != null) {
                                hashMap.put("attributes", map);
                            }
                            // Merged after eventId and attributes, so a locale key with the same
                            // name overwrites them.
                            hashMap.putAll(ReportHelper.buildLocaleParams(SdkCore.appContext));
                            arrayList2.add(hashMap);
                            // The ids stay in the same order as the payload maps, one per event.
                            arrayList.add(Long.valueOf(eventRecord.id));
                        }
                        BindingHolder bindingHolder = new BindingHolder(System.getProperty(SdkCore.SERVER_PROPERTY, "https://bb.platform.example") + "/", new JSONArray(arrayList2), new ListenerRegistry(arrayList));
                        // Set before refresh starts, so from here on kind 4 skips until kind 3 or
                        // other code clears it.
                        ReportHelper.reportEnabled = true;
                        bindingHolder.refresh();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                ReportHelper.startBehaviorReport();
                return;
            case 6:
                ReportHelper.forceFlag = false;
                ReportHelper.sXhHandler.postDelayed(ReportHelper.heartbeatTask, 30000L);
                return;
            case 7:
                // forceFlag is the report queue's in-flight flag, cleared by kind 6 just as kind 3
                // clears reportEnabled.
                if (!ReportHelper.forceFlag) {
                    ArrayList queryEvents2 = EventDatabase.getInstance(SdkCore.appContext).queryEvents("report_event", "20");
                    if (!queryEvents2.isEmpty()) {
                        String buildQuery = ReportHelper.buildQuery(SdkCore.appContext, (TextUtils.isEmpty(null) ? System.getProperty(SdkCore.SERVER_PROPERTY, "https://xe.platform.example") : null) + "/adtrack");
                        ArrayList arrayList3 = new ArrayList();
                        ArrayList arrayList4 = new ArrayList();
                        int size2 = queryEvents2.size();
                        while (i2 < size2) {
                            Object obj2 = queryEvents2.get(i2);
                            i2++;
                            EventRecord eventRecord2 = (EventRecord) obj2;
                            HashMap hashMap2 = new HashMap();
                            hashMap2.put("key", eventRecord2.name);
                            // ts is the time stored with the event, not the send time.
                            hashMap2.put("ts", eventRecord2.timestamp);
                            HashMap map2 = eventRecord2.params;
                            if (map2 != null) {
                                hashMap2.put("ext", map2);
                            }
                            if (!TextUtils.isEmpty(SdkCore.sdkConfig == null ? "" : null)) {
                                hashMap2.put("jchannel", SdkCore.sdkConfig != null ? null : "");
                            }
                            // The counter maps are loaded again for each record, so each event
                            // carries the counters as stored when it was built.
                            HashMap loadNestedMap = ReportHelper.loadNestedMap("key_ad_show_counter_map");
                            if (loadNestedMap != null) {
                                hashMap2.put("ad_s", loadNestedMap);
                                Iterator it = loadNestedMap.entrySet().iterator();
                                // Sums every inner value of the map of maps, and those values must
                                // be Integer for the cast; {a={x=2, y=3}, b={z=1}} gives 6.
                                int i3 = 0;
                                while (it.hasNext()) {
                                    for (Map.Entry entry : (Set<Map.Entry>) ((Map) ((Map.Entry) it.next()).getValue()).entrySet()) {
                                        i3 += ((Integer) entry.getValue()).intValue();
                                    }
                                }
                                hashMap2.put("ad_s_count", Integer.valueOf(i3));
                            }
                            HashMap loadNestedMap2 = ReportHelper.loadNestedMap("key_ad_click_counter_map");
                            if (loadNestedMap2 != null) {
                                hashMap2.put("ad_c", loadNestedMap2);
                                Iterator it2 = loadNestedMap2.entrySet().iterator();
                                int i4 = 0;
                                while (it2.hasNext()) {
                                    for (Map.Entry entry2 : (Set<Map.Entry>) ((Map) ((Map.Entry) it2.next()).getValue()).entrySet()) {
                                        i4 += ((Integer) entry2.getValue()).intValue();
                                    }
                                }
                                // Totals the click counters the same way as ad_s_count.
                                hashMap2.put("ad_c_count", Integer.valueOf(i4));
                            }
                            arrayList4.add(hashMap2);
                            arrayList3.add(Long.valueOf(eventRecord2.id));
                        }
                        // PathShapeList gets the sent ids here, where the behaviour batch uses
                        // ListenerRegistry.
                        BindingHolder bindingHolder2 = new BindingHolder(buildQuery, new JSONArray(arrayList4), new PathShapeList(arrayList3));
                        ReportHelper.forceFlag = true;
                        bindingHolder2.refresh();
                        return;
                    }
                    return;
                }
                return;
            case 8:
                ReportHelper.flushXhReport();
                return;
            default:
                return;
        }
    }
}
