/*
 * Thin wrappers over Android calls. Two reset a BottomAppBar's spot and ambient outline shadow
 * colours to 0, and one builds a RemoteUserInfo.
 */
package ai.dordevik.anurasdk.output.compat2;

import android.media.session.MediaSessionManager;

import com.google.android.material.bottomappbar.BottomAppBar;

public abstract class AppBarCompat {
    public static void clearSpotShadowColor(BottomAppBar appbar) {
        appbar.setOutlineSpotShadowColor(0);
    }

    public static void clearAmbientShadowColor(BottomAppBar appbar) {
        appbar.setOutlineAmbientShadowColor(0);
    }

    public static MediaSessionManager.RemoteUserInfo newRemoteUserInfo(int pid, int uid, String packageName) {
        // The arguments are reordered: this helper takes pid and uid first, while the constructor
        // takes the package name first.
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }
}
