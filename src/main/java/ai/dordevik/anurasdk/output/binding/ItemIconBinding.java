/*
 * Holds the views of an icon item: a root LinearLayout, an AppCompatImageView, an inner
 * LinearLayout and a label TextView. It also keeps the variant number of the layout they came
 * from. Callers pass all four views and the variant to the constructor.
 */
package ai.dordevik.anurasdk.output.binding;

public final class ItemIconBinding implements androidx.viewbinding.ViewBinding {
    // Selects which of the layouts sharing this binding it was inflated from
    public final int layoutVariant;

    public final android.widget.LinearLayout rootLayout;

    public final androidx.appcompat.widget.AppCompatImageView iconImage;

    public final android.widget.LinearLayout contentLayout;

    public final android.widget.TextView labelText;

    public ItemIconBinding(android.widget.LinearLayout rootLayout, androidx.appcompat.widget.AppCompatImageView iconImage, android.widget.LinearLayout contentLayout, android.widget.TextView labelText, int layoutVariant) {
        this.layoutVariant = layoutVariant;
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.labelText = labelText;
    }

    @Override
    public android.view.View getRoot() {
        // Each case, including default, returns rootLayout, so variants 0, 1, 2 and any other
        // value such as 5 all give the same root.
        switch (layoutVariant) {
            case 0:
                return rootLayout;
            case 1:
                return rootLayout;
            case 2:
                return rootLayout;
            default:
                return rootLayout;
        }
    }
}
