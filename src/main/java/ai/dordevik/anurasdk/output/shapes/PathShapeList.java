package ai.dordevik.anurasdk.output.shapes;

import ai.dordevik.anurasdk.output.dispatch.ActionTask;
import ai.dordevik.anurasdk.output.handlers.TypeHandler;
import ai.dordevik.anurasdk.output.report.ReportHelper;
import ai.dordevik.anurasdk.output.report.LoadCallback;
import ai.dordevik.anurasdk.output.subscribe2.PathSupport;
import ai.dordevik.anurasdk.output.trim.TrimSpec;
import ai.dordevik.anurasdk.output.animation.BaseAnimation;
import ai.dordevik.anurasdk.output.animation.StaticAnimation;
import ai.dordevik.anurasdk.output.animation.KeyframeAnimation;
import ai.dordevik.anurasdk.output.keyframe.Keyframe;
import ai.dordevik.anurasdk.output.net.TypedEntry;
import ai.dordevik.anurasdk.output.value.AnimatableValue;
import ai.dordevik.anurasdk.output.pathutil.PathUtils;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One list serves several roles: type lookup, load callback and keyframe source. Each role casts
 * items to its own element type.
 */
public final class PathShapeList implements ai.dordevik.anurasdk.output.lookup.TypeLookup, LoadCallback, AnimatableValue {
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
    public void onFailure(int i) {
        ReportHelper.xhHandler.post(new ActionTask(6));
    }

    @Override
    public void onSuccess(JSONObject payload) {
        ReportHelper.xhHandler.post(new ai.dordevik.anurasdk.output.handler.EventRunnable(this.items, 2));
    }

    @Override
    public List getKeyframes() {
        return this.items;
    }

    @Override
    public BaseAnimation createAnimation() {
        ArrayList arrayList = this.items;
        // An empty list throws IndexOutOfBoundsException. The first keyframe alone decides between
        // a static and a keyframe animation.
        return ((Keyframe) arrayList.get(0)).isStatic() ? new StaticAnimation(arrayList, 1) : new KeyframeAnimation(arrayList);
    }

    @Override
    public boolean isStatic() {
        ArrayList arrayList = this.items;
        // Static only with exactly one static keyframe; empty lists and multi-keyframe lists are
        // not.
        return arrayList.size() == 1 && ((Keyframe) arrayList.get(0)).isStatic();
    }

    public void applyToPath(Path path) {
        ArrayList arrayList = this.items;
        // Trims apply in reverse list order; null and hidden entries are skipped.
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            TrimSpec trim = (TrimSpec) arrayList.get(size);
            PathSupport support = PathUtils.support;
            if (trim != null && !trim.hidden) {
                // Values are scaled to fractions: start 25, end 75 and offset 90 become 0.25, 0.75
                // and 0.25.
                PathUtils.trimPath(path, trim.start.floatValue() / 100.0f, trim.end.floatValue() / 100.0f, trim.offset.floatValue() / 360.0f);
            }
        }
    }

    /**
     * The first entry whose type equals or is a supertype of the given type wins. Returns null
     * when none matches, including on an empty list.
     */
    public synchronized TypeHandler findMeasurement(Class<?> type) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            TypedEntry entry = (TypedEntry) items.get(i);
            if (entry.type.isAssignableFrom(type)) {
                return entry.value;
            }
        }
        return null;

    }

    public Object itemAt(int index) {
        // An out-of-range or negative index returns an empty string instead of throwing.
        Object obj = "";
        if (index >= 0 && index < items.size()) {
            obj = items.get(index);
        }
        return obj;
    }


}
