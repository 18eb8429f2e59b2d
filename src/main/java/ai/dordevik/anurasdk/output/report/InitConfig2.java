/*
 * Serves two unrelated roles through the same twelve Object fields. The no-argument constructor
 * and fromJson build a config whose fields hold strings or null, parsed from a server JSON reply.
 * The other two constructors build a ViewBinding whose fields hold a root view and child views,
 * and they set type so that getRoot knows how to cast maId. getRoot works only on view instances:
 * on a config instance maId is a String or null.
 */
package ai.dordevik.anurasdk.output.report;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velsaren.monitor.feature.measure.back.ui.view.RulerPickerView;


import org.json.JSONObject;

public final class InitConfig2 implements ViewBinding {
    // Selects the root view type returned by getRoot(); 0 for config instances.
    public final int type;
    public Object aid;
    public Object adAName;
    public Object adCpName;
    public Object channel;
    public Object cid;
    public Object content;
    public Object cpid;
    public Object jappKey;
    public Object jkey;
    public Object maId;
    public Object projectName;
    public Object promotionName;

    public InitConfig2() {
        type = 0;
    }

    public static InitConfig2 fromJson(JSONObject json) {
        InitConfig2 config = new InitConfig2();
        // isNull is true for a missing key and for JSON null, and both give a null field.
        // Otherwise optString turns the value into text, so a number 5 becomes "5".
        config.maId = json.isNull("ma") ? null : json.optString("ma");
        config.channel = json.isNull("channel") ? null : json.optString("channel");
        config.cpid = json.isNull("cpid") ? null : json.optString("cpid");
        config.aid = json.isNull("aid") ? null : json.optString("aid");
        config.cid = json.isNull("cid") ? null : json.optString("cid");
        config.promotionName = json.isNull("promotion_name") ? null : json.optString("promotion_name");
        config.projectName = json.isNull("project_name") ? null : json.optString("project_name");
        config.adCpName = json.isNull("ad_cpname") ? null : json.optString("ad_cpname");
        config.adAName = json.isNull("ad_aname") ? null : json.optString("ad_aname");
        config.content = json.isNull("content") ? null : json.optString("content");
        config.jkey = json.isNull("jkey") ? null : json.optString("jkey");
        config.jappKey = json.isNull("jappkey") ? null : json.optString("jappkey");
        return config;
    }

    @Override
    public View getRoot() {
        // Type 1 casts to FrameLayout, 2 and 3 to ConstraintLayout, and anything else, including
        // 4, to LinearLayout.
        switch (type) {
            case 1:
                return (FrameLayout) maId;
            case 2:
                return (ConstraintLayout) maId;
            case 3:
                return (ConstraintLayout) maId;
            default:
                return (LinearLayout) maId;
        }
    }

    /**
     * Views are stored by position: root goes into maId, then first to eleventh go into channel
     * through jappKey, in field order. The Object parameters hold whatever the caller passes.
     */
    public InitConfig2(ViewGroup root, View first, Object second, Object third, View fourth, View fifth, Object sixth,
            View seventh, View eighth, View ninth, View tenth, View eleventh, int type) {
        this.type = type;
        maId = root;
        channel = first;
        cpid = second;
        aid = third;
        cid = fourth;
        promotionName = fifth;
        projectName = sixth;
        adCpName = seventh;
        adAName = eighth;
        content = ninth;
        jkey = tenth;
        jappKey = eleventh;
    }

    public InitConfig2(LinearLayout root, TextView text1, TextView unusedText, RulerPickerView picker1, TextView text2,
            TextView text3, TextView text4, TextView text5, RulerPickerView picker2, TextView text6, TextView text7,
            TextView text8, TextView text9) {
        // Type 4 falls into getRoot's LinearLayout branch, which matches the root parameter's
        // type.
        type = 4;
        this.maId = root;
        this.channel = text1;
        // Both RulerPickerView parameters land in Object fields (cpid and adCpName), so callers
        // must cast them back.
        this.cpid = picker1;
        this.aid = text2;
        this.cid = text3;
        this.promotionName = text4;
        this.projectName = text5;
        this.adCpName = picker2;
        this.adAName = text6;
        this.content = text7;
        this.jkey = text8;
        this.jappKey = text9;
    }
}
