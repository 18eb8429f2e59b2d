/*
 * WebView download listener that does no downloading itself. It opens the URL as an ACTION_VIEW
 * intent in a new task so another app can handle it, and ignores user agent, disposition, MIME
 * type and length. Any Throwable, such as when no app matches the intent, is swallowed silently.
 */
package ai.dordevik.anurasdk.output.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public final class ExternalDownloadListener
        implements DownloadListener {
    public final Activity activity;

    public ExternalDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
            return;
        }
        catch (Throwable ignored) {
            return;
        }
    }
}
