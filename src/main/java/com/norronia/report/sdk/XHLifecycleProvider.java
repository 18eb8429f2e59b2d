/*
 * A content provider used as a startup hook and as a small lookup endpoint. onCreate stores the
 * Application in SdkCore and registers an ActivityTracker for activity lifecycle callbacks. query
 * answers two keys, "token" with SdkCore.getAppKey() and "androidId" with the ID from PrefsHelper,
 * each as a one-row, one-column cursor. Writes change nothing and getType returns null.
 */
package com.norronia.report.sdk;

import ai.dordevik.anurasdk.output.report.ActivityTracker;
import ai.dordevik.anurasdk.output.report.SdkCore;
import ai.dordevik.anurasdk.output.util.PrefsHelper;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Sdk内部使用的类
 */
public class XHLifecycleProvider extends ContentProvider {
	@Override
	public final boolean onCreate() {
		Context context = getContext();
		// Only an Application context is stored; otherwise the SdkCore fields stay unset and no
		// tracker is registered.
		if (context instanceof Application) {
			SdkCore.appContext = (Application) context;
			SdkCore.activityTracker = new ActivityTracker();
			SdkCore.appContext.registerActivityLifecycleCallbacks(SdkCore.activityTracker);
		}
		return false;
	}

	@Override
	public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The key is the URI's last path segment; any other value, or a URI with no path, gives a
		// null cursor.
		String key = uri.getLastPathSegment();
		if (TextUtils.equals("token", key)) {
			MatrixCursor cursor = new MatrixCursor(new String[]{"token"});
			cursor.addRow(new Object[]{SdkCore.getAppKey()});
			return cursor;
		}
		if (TextUtils.equals("androidId", key)) {
			MatrixCursor cursor = new MatrixCursor(new String[]{"androidId"});
			SdkCore.getConfigPolicy();
			cursor.addRow(new Object[]{PrefsHelper.getAndroidId(SdkCore.appContext)});
			return cursor;
		}
		return null;
	}

	@Override
	public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public final int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public final Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public final String getType(Uri uri) {
		return null;
	}
}
