/*
 * Holds a history title row's root and its title text, together with the layout type it was built
 * for, so an adapter can fill the title and hand the root to the list.
 */
package ai.dordevik.anurasdk.output.itembinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** View binding of a history list's title row (layoutType 19). */
public final class TitleItemBinding implements ViewBinding {
    public final int layoutType;
    public final LinearLayout root;
    public final TextView title;

    public TitleItemBinding(int layoutType, LinearLayout root, TextView title) {
        this.layoutType = layoutType;
        this.root = root;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
