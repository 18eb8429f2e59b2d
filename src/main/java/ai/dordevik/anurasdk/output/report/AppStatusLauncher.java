/*
 * Runnable that opens AppStatusActivity from the application context, passing the JSON's content
 * field as an extra when it holds text.
 */
package ai.dordevik.anurasdk.output.report;

import android.content.Intent;
import android.text.TextUtils;

import com.norronia.report.sdk.AppStatusActivity;

import org.json.JSONObject;

public final class AppStatusLauncher implements Runnable {

    public final JSONObject jsonObject;

    public AppStatusLauncher(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public final void run() {
        String content = this.jsonObject.optString("content");

        Intent intent = new Intent(SdkCore.appContext, AppStatusActivity.class);
        // optString gives an empty string for a missing field and the text null for a JSON null,
        // so both are left out of the intent.
        if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
            intent.putExtra("content", content);
        }

        // Required because the activity is started from the application context rather than from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        SdkCore.appContext.startActivity(intent);
    }
}
