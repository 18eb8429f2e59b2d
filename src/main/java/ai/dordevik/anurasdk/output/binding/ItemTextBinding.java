/*
 * Holds a text item's root LinearLayout and its title and value TextViews, plus the variant number
 * of the layout they came from, all set once in the constructor.
 */
package ai.dordevik.anurasdk.output.binding;

public final class ItemTextBinding implements androidx.viewbinding.ViewBinding {
    // Selects which of the layouts sharing this binding it was inflated from
    public final int layoutVariant;

    public final android.widget.LinearLayout rootLayout;

    public final android.widget.TextView titleText;

    public final android.widget.TextView valueText;

    public ItemTextBinding(android.widget.LinearLayout rootLayout, android.widget.TextView titleText, android.widget.TextView valueText, int layoutVariant) {
        this.layoutVariant = layoutVariant;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @Override
    public android.view.View getRoot() {
        // Both branches return rootLayout, so variant 0 and any other value give the same root.
        switch (layoutVariant) {
            case 0:
                return rootLayout;
            default:
                return rootLayout;
        }
    }
}
