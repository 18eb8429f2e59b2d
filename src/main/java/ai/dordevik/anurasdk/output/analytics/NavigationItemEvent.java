/*
 * Acts as both a ListenerSet event and a navigation-bar item listener. For analytics delivery, the
 * target is an event time and kind selects one of four DefaultAnalyticsCollector methods. For menu
 * selection, the target is a NavController. The flag is passed along on both paths.
 */
package ai.dordevik.anurasdk.output.analytics;

import android.view.MenuItem;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationBarView;

public final class NavigationItemEvent implements ListenerSet.Event, NavigationBarView.OnItemSelectedListener {
    public final int kind;
    /**
     * Its type depends on use: an AnalyticsListener.EventTime for invoke and a NavController for
     * onNavigationItemSelected. Each path casts it.
     */
    public final Object target;
    public final boolean flag;

    public NavigationItemEvent(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void invoke(Object listener) {
        int kind = this.kind;
        AnalyticsListener listener2 = (AnalyticsListener) listener;
        // Kinds 0, 1 and 2 call G, N and t0, and any other kind calls V.
        switch (kind) {
            case 0:
                DefaultAnalyticsCollector.G((AnalyticsListener.EventTime) target, flag, listener2);
                return;
            case 1:
                DefaultAnalyticsCollector.N((AnalyticsListener.EventTime) target, flag, listener2);
                return;
            case 2:
                DefaultAnalyticsCollector.t0((AnalyticsListener.EventTime) target, flag, listener2);
                return;
            default:
                DefaultAnalyticsCollector.V((AnalyticsListener.EventTime) target, flag, listener2);
                return;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returns the result of NavigationUI.b, which the navigation bar takes as whether to show
        // the item as selected.
        return NavigationUI.b((NavController) target, flag, item);
    }
}
