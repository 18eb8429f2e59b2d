/*
 * Keeps a list of ClassPair entries and works out which target classes apply to a given class. It
 * also reacts to load results by posting work on ReportHelper.sBehaviorHandler: a response posts
 * an EventRunnable over the entries list, and an error posts FlushTask 3.
 */
package ai.dordevik.anurasdk.output.report;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import ai.dordevik.anurasdk.output.handler.EventRunnable;
import ai.dordevik.anurasdk.output.pair.ClassPair;

public final class ListenerRegistry implements LoadCallback {

    public final ArrayList entries;

    /**
     * Both branches create an empty list, so the argument does not change the result.
     */
    public ListenerRegistry(int i) {
        switch (i) {
            case 2:
                this.entries = new ArrayList();
                break;
            default:
                this.entries = new ArrayList();
                break;
        }
    }

    public ListenerRegistry(ArrayList arrayList) {
        this.entries = arrayList;
    }

    @Override
    public void handleResponse(JSONObject jSONObject) {
        ReportHelper.sBehaviorHandler.post(new EventRunnable(this.entries, 1));
    }

    /**
     * If cls2 is already a supertype of cls, the result is just cls2, as with ArrayList and List
     * giving [List]. Otherwise each pair whose source accepts cls and whose target is a subtype of
     * cls2 adds its target once, in list order.
     */
    public synchronized ArrayList findSubtypes(Class cls, Class cls2) {
        ArrayList arrayList;

        arrayList = new ArrayList();

        if (cls2.isAssignableFrom(cls)) {

            arrayList.add(cls2);
        }
        else {

            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                ClassPair pair = (ClassPair) it.next();
                if (pair.source.isAssignableFrom(cls) && cls2.isAssignableFrom(pair.target) && !arrayList.contains(pair.target)) {
                    arrayList.add(pair.target);
                }
            }
        }
        return arrayList;
    }

    @Override
    public void handleError(int i) {
        ReportHelper.sBehaviorHandler.post(new FlushTask(3));
    }
}
