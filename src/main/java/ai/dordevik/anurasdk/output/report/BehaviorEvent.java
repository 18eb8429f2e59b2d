/*
 * Carries one named event with optional extras and sends it when accept2 is called, picking one of
 * two request shapes by mode. Mode 0 sends a one-entry list holding key, current time and ext to
 * the /adtrack path. Any other mode sends eventId and attributes, merged with locale parameters,
 * to the root path. build returns an unmodifiable EventPayload copy of the extras, and putExtra
 * creates the map on first use.
 */
package ai.dordevik.anurasdk.output.report;

import ai.dordevik.anurasdk.output.cache.BindingHolder;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import ai.dordevik.anurasdk.output.codec2.Descriptor;
import ai.dordevik.anurasdk.output.codec2.FieldDescriptor;
import ai.dordevik.anurasdk.output.payload.EventPayload;

public final class BehaviorEvent implements EventConsumer {

    /**
     * 0 selects the adtrack shape; every other value, including the 2 set by the one-argument
     * constructor, selects the attribute shape.
     */
    public final int mode;

    public HashMap extras;

    public final String eventName;

    public BehaviorEvent(String eventName, HashMap hashMap, int mode) {
        this.mode = mode;
        this.eventName = eventName;
        this.extras = hashMap;
    }

    public BehaviorEvent(String eventName) {
        this.mode = 2;
        this.extras = null;
        this.eventName = eventName;
    }

    public EventPayload build() {

        // Copying before wrapping means later putExtra calls do not change a payload that was
        // already built.
        Map map = this.extras == null ? Collections.EMPTY_MAP : Collections.unmodifiableMap(new HashMap(this.extras));

        return new EventPayload(this.eventName, map);
    }

    public void putExtra(final FieldDescriptor fieldObj) {

        if (this.extras == null) {
            this.extras = new HashMap();
        }

        // Keyed by the Descriptor class object, so each call replaces the previous field rather
        // than adding another one.
        this.extras.put(Descriptor.class, fieldObj);
    }

    @Override
    public final void accept2(Object obj) {
        Integer eventType = (Integer) obj;
        switch (this.mode) {
            case 0:
                ArrayList arrayList = new ArrayList();
                HashMap hashMap = new HashMap();
                hashMap.put("key", this.eventName);
                // The timestamp is taken at send time, not when the event is created.
                hashMap.put("ts", System.currentTimeMillis());
                if (this.extras != null) {
                    hashMap.put("ext", this.extras);
                }
                arrayList.add(hashMap);
                StringBuilder stringBuilder = new StringBuilder();
                boolean debug = SdkCore.debug;
                // isEmpty of null is always true, so the base is always the SERVER_PROPERTY system
                // property or its default.
                boolean isEmpty = TextUtils.isEmpty(null);
                String str = System.getProperty(SdkCore.SERVER_PROPERTY, "https://events.tracker.example");
                new BindingHolder(ReportHelper.buildQuery(SdkCore.appContext,
                        stringBuilder.append(isEmpty ? str : null).append("/adtrack").toString())
                        , new JSONArray(arrayList),
                        new SendResultCallback()).refresh();
                return;
            default:
                ArrayList arrayList2 = new ArrayList();
                HashMap<String, Object> hashMap2 = new HashMap();
                hashMap2.put("eventId", this.eventName);
                if (this.extras != null) {
                    hashMap2.put("attributes", this.extras);
                }
                // Locale parameters are added last, so one named eventId or attributes would
                // replace the value set above.
                hashMap2.putAll(ReportHelper.buildLocaleParams(SdkCore.appContext));
                arrayList2.add(hashMap2);
                new BindingHolder(ReportHelper.buildQuery(SdkCore.appContext,
                        System.getProperty(SdkCore.SERVER_PROPERTY, "https://attrs.tracker.example") + "/"),
                        new JSONArray(arrayList2),
                        new SendResultCallback()).refresh();
                return;
        }
    }
}
