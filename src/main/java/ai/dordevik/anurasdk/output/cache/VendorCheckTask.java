/*
 * One CheckTask class in which vendorIndex selects the check. Indexes 0 and 3 ask the package
 * manager about a fixed package, 1 looks up a content provider authority, and 2 reads a system
 * property flag through VivoOaidProvider. Any other index returns a new thread pool instead of a
 * Boolean. Indexes 0, 1 and 3 need a Context in args[0]; index 2 ignores args.
 */
package ai.dordevik.anurasdk.output.cache;

import ai.dordevik.anurasdk.output.task.CheckTask;
import ai.dordevik.anurasdk.output.device.ProcessorInfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class VendorCheckTask extends CheckTask {
        public final int vendorIndex;

        public VendorCheckTask(int i) {
            this.vendorIndex = i;
        }

        @Override // ai.dordevik.anurasdk.output.task.CheckTask
        public final Object execute(Object[] args) {
            switch (this.vendorIndex) {
                case 0: {
                    // found becomes true only when getPackageInfo returns. A missing package
                    // throws, the throwable is swallowed, and the result is false.
                    boolean found = false;
                    Context context = (Context) args[0];

                    PackageManager pm = context.getPackageManager();
                    try {
                        if (pm.getPackageInfo("com.huawei.hwid", 128) != null) found = true;
                    } catch (Throwable ignored) {
                    }
                    return found;
                }

                case 1:
                    try {
                        Context context = (Context) args[0];
                        PackageManager pm = context.getPackageManager();
                        // A null package manager or no provider for the authority gives false, and
                        // so does any exception.
                        return pm != null && pm.resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null;
                    } catch (Exception e) {
                        return false;
                    }
	
                case 2:
                    // True only for the exact string "1". The helper falls back to "0" on any
                    // error.
                    return "1".equals(VivoOaidProvider.getSupportFlag());
	
                case 3:
                    try {
                        Context context = (Context) args[0];
                        PackageInfo pi = context.getPackageManager().getPackageInfo("com.heytap.openid", 0);
                        if (pi == null) return false;
                        // getLongVersionCode exists only from API 28, so older releases read the
                        // int versionCode. Any installed version of 1 or more passes.
                        long vc = Build.VERSION.SDK_INT >= 28 ? pi.getLongVersionCode() : pi.versionCode;
                        return vc >= 1L;
                    } catch (Exception e) {
                        return false;
                    }
	
                default:
                    // Core size is half the processor count, truncated by the int cast: 8
                    // processors give 4, and 1 processor gives 0. The SynchronousQueue hands each
                    // task straight to a thread, and idle threads above the core size end after 30
                    // seconds.
                    return new ThreadPoolExecutor(
                            (int) (ProcessorInfo.processorCount * 0.5),
                            Integer.MAX_VALUE,
                            30L,
                            TimeUnit.SECONDS,
                            new SynchronousQueue());
            }
        }
    }
