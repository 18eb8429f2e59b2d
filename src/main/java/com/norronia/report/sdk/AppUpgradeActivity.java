/*
 * Shows an upgrade prompt for an APK file and hands that file to the system installer. The file
 * path, version name, description and force flag arrive as intent extras. onCreate checks the
 * file, fills the views and attaches UpgradeClickListener instances to the upgrade and close
 * buttons. On Android O and later, a missing permission to install unknown apps sends the user to
 * system settings, and two flags carry that state to onResume, which calls installApk once the
 * permission is granted. In force mode the close button is never made visible and back presses are
 * swallowed.
 */
package com.norronia.report.sdk;

import ai.dordevik.anurasdk.output.report.SdkCore;
import ai.dordevik.anurasdk.output.report.UpgradeClickListener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.norronia.app.report.sdk.R;

import java.io.File;

public class AppUpgradeActivity extends Activity {

	/**
	 * Set in onCreate from the extra_apk_file_path extra and read again by onUpgradeClick and
	 * installApk, so both rely on onCreate having run.
	 */
	public String apkPath;
	public int forceType = APK_FORCE_TYPE_NONE;
	public static final int APK_FORCE_TYPE_NONE = 0;
	public static final int APK_FORCE_TYPE_FORCE = 1;
	/**
	 * True while an install waits for the unknown-sources permission; onResume checks it to either
	 * install or give up.
	 */
	public boolean installPermissionPending;
	/**
	 * Marks that the settings page was launched, so onResume can treat a return without the
	 * permission as a declined request and clear both flags.
	 */
	public boolean unknownSourcesRequested;

	public final void onUpgradeClick(View v) {
		String apkFilePath = apkPath;
		if (!TextUtils.isEmpty(apkFilePath)) {
			File apkFile = new File(apkFilePath);
			if (apkFile.exists() && apkFile.isFile()) {
				//兼容8.0安装未知应用权限问题
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
						getPackageManager().canRequestPackageInstalls()) {
					// 已有安装未知来源权限
					installApk();
				} else {
					// 缺少安装未知来源权限
					installPermissionPending = true;
					// Opens this app's own unknown-sources settings page at most once per pending
					// request, using the package: URI.
					if (!unknownSourcesRequested && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						try {
							Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
							Uri packageUri = Uri.parse("package:" + getPackageName());
							intent.setData(packageUri);
							unknownSourcesRequested = true;
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// 资格申请失败
							installPermissionPending = false;
							// Clearing pending too matters here: with pending true and no request
							// made, onResume would keep the install pending indefinitely.
							unknownSourcesRequested = false;
						}
					}
				}
				// The prompt stays open whether the installer started or the user was sent to
				// settings.
				return;
			}
		}
		// Reached only when the path is empty or does not name an existing regular file.
		finish();
	}

	public final void onCloseClick(View v) {
		finish();
	}

	@Override
	public final void onBackPressed() {
		// Only the force value blocks back; any other forceType value behaves like none.
		if (forceType != APK_FORCE_TYPE_FORCE) {
			super.onBackPressed();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fun_report_app_upgrade_activity);

		Intent intent = getIntent();
		// A missing extra defaults to none, so the prompt can be dismissed unless the caller asks
		// for force.
		forceType = intent.getIntExtra("extra_force", APK_FORCE_TYPE_NONE);
		String appVersionName = intent.getStringExtra("extra_app_version_name");
		String content = intent.getStringExtra("extra_app_content_description");
		apkPath = intent.getStringExtra("extra_apk_file_path");
		String apkFilePath = apkPath;
		if (!TextUtils.isEmpty(apkFilePath)) {
			File apkFile = new File(apkFilePath);
			if (apkFile.exists() && apkFile.isFile()) {
				ImageView iconView = findViewById(R.id.app_icon);
				TextView versionView = findViewById(R.id.app_version);
				TextView contentView = findViewById(R.id.app_content);
				contentView.setText(TextUtils.isEmpty(content) ? "" : content);
				// The second argument, 0 here and 1 for close, is the only difference between the
				// two listeners.
				findViewById(R.id.upgrade).setOnClickListener(new UpgradeClickListener(this, 0));
				View closeView = findViewById(R.id.close);
				if (forceType != APK_FORCE_TYPE_FORCE) {
					closeView.setVisibility(View.VISIBLE);
					closeView.setOnClickListener(new UpgradeClickListener(this, 1));
				}
				// A failure reading package info keeps the prompt up without the version text or
				// icon, because the catch returns instead of finishing.
				try {
					PackageManager manager = getPackageManager();
					PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
					CharSequence appName = info.applicationInfo.loadLabel(manager);
					if (TextUtils.isEmpty(appName)) {
						appName = getPackageName();
					}
					// The version shown is the caller's name if given, else the installed
					// versionName, else empty. For example, extra "2.1" with installed "2.0" shows
					// "AppName V2.1".
					String versionName = info.versionName;
					if (!TextUtils.isEmpty(appVersionName)) {
						versionName = appVersionName;
					}
					if (TextUtils.isEmpty(versionName)) {
						versionName = "";
					}
					versionView.setText(appName.toString() + " V" + versionName);
					Drawable icon = manager.getApplicationIcon(getPackageName());
					iconView.setImageDrawable(icon);
					return;
				} catch (Exception e) {
					// 读取应用信息失败时保留界面
					return;
				}
			}
		}
		// An empty path or a path that is not a file closes the activity before anything is shown.
		finish();
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (installPermissionPending) {//检测安装未知来源权限
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
					getPackageManager().canRequestPackageInstalls()) {
				// 已有安装未知来源权限
				installPermissionPending = false;
				unknownSourcesRequested = false;
				installApk();
			} else {
				// Only a finished settings visit counts as declined. If no request was made, the
				// install stays pending.
				if (unknownSourcesRequested) {
					// 已请求安装未知来源权限
					installPermissionPending = false;
					unknownSourcesRequested = false;
				}
			}
		}
	}

	/**
	 * Shares apkPath's file through a FileProvider under this package's .XuanhuFileProvider
	 * authority and opens the package installer with a temporary read grant. The xh_ubc event is
	 * reported only when startActivity does not throw.
	 */
	public final void installApk() {
		File apkFile = new File(apkPath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer activity start in a task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".XuanhuFileProvider", apkFile);
		//临时授权对url所指向的数据的读权限
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		try {
			startActivity(intent);
			SdkCore.reportEvent("xh_ubc", null, false);
		} catch (ActivityNotFoundException | SecurityException e) {
			// 无法打开安装界面时忽略
		}
	}
}
