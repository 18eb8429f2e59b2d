/*
 * Holds a Lottie drawable's image assets by key, with the asset folder normalised to end in a
 * slash. The supplied map is kept only when the drawable callback is a View, whose context is kept
 * as well. Otherwise a warning is logged, an empty map is used and the context stays null.
 * updateBitmap replaces an asset's bitmap under a lock shared by all instances.
 */
package ai.dordevik.anurasdk.output.lottie;

import ai.dordevik.anurasdk.output.logging.AppLog2;
import ai.dordevik.anurasdk.output.lottiemodel.ImageAsset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

public final class ImageAssetsManager {
    public final Context context;
    public static final Object lock = new Object();
    public final String imageAssetFolder;
    public final HashMap images;

    public ImageAssetsManager(Drawable.Callback callback, String folder, HashMap imageMap) {
        // Example: "images" becomes "images/". A null or empty folder is stored unchanged.
        if (TextUtils.isEmpty(folder) || folder.charAt(folder.length() - 1) == '/') {
            this.imageAssetFolder = folder;
        } else {
            this.imageAssetFolder = folder.concat("/");
        }
        if (!(callback instanceof View)) {
            AppLog2.warn("LottieDrawable must be inside of a view for images to work.");
            this.images = new HashMap();
            this.context = null;
            return;
        }
        this.context = ((View) callback).getContext();
        this.images = imageMap;
    }

    /**
     * A key with no entry in the map makes the cast value null, and the assignment throws
     * NullPointerException.
     */
    public final void updateBitmap(String key, Bitmap bitmap) {
        synchronized (lock) {
            ((ImageAsset) this.images.get(key)).bitmap = bitmap;
        }
    }
}
