/*
 * A service whose onBind returns null, so clients cannot get a binder from it.
 */
package com.norronia.report.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XHInfoQueryService extends Service {
	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}
}
