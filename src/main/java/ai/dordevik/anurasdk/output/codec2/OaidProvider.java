package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.oaid.ContentObserverImpl;
import ai.dordevik.anurasdk.output.oaid.IdentifierManager;
import android.content.Context;
import android.net.Uri;

public abstract class OaidProvider {
    public static String getOaid(Context context) {
        IdentifierManager manager = IdentifierManager.getInstance(context);
        manager.getClass();
        if (!IdentifierManager.supported) {
            return null;
        }
        if (IdentifierManager.oaid != null) {
            return IdentifierManager.oaid;
        }
        IdentifierManager.query(0);
        // Register the observer once so later id changes are picked up
        if (IdentifierManager.observer == null) {
            Context appContext = IdentifierManager.context;
            IdentifierManager instance = IdentifierManager.instance;
            ContentObserverImpl contentObserver = new ContentObserverImpl(0, null);
            contentObserver.manager = instance;
            contentObserver.type = 0;
            IdentifierManager.observer = contentObserver;
            appContext.getContentResolver().registerContentObserver(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), true, IdentifierManager.observer);
        }
        return IdentifierManager.oaid;
    }
}
