/*
 * Wrappers that construct Android platform objects and make single platform calls. They create
 * SurfaceControl transactions, touch-delegate info for accessibility and an
 * uninitialized-property-map exception. They turn session tickets on for an SSL socket and map an
 * int inspector property named iconPadding.
 */
package ai.dordevik.anurasdk.output.compat2;

import android.graphics.Region;
import android.net.ssl.SSLSockets;
import android.view.SurfaceControl;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import java.util.Map;

import javax.net.ssl.SSLSocket;

public abstract class SystemCompat {
    public static SurfaceControl.Transaction newTransaction() {
        // Each call returns a new, empty transaction, and its changes take effect only once it is
        // applied.
        return new SurfaceControl.Transaction();
    }

    public static AccessibilityNodeInfo.TouchDelegateInfo newTouchDelegateInfo(Map<Region, View> targetMap) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(targetMap);
    }

    public static void enableSessionTickets(SSLSocket s) {
        // Throws if the socket was not created by the platform's own SSL provider.
        SSLSockets.setUseSessionTickets(s, true);
    }

    public static InspectionCompanion.UninitializedPropertyMapException newUninitializedException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    public static int mapIconPadding(PropertyMapper mapper, int iconPadding) {
        // The second argument is passed as the attribute id; the returned value is the property id
        // that the mapper assigns, which is used later when property values are read.
        return mapper.mapInt("iconPadding", iconPadding);
    }
}
