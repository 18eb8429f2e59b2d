/*
 * Holds a ConstraintLayout root and a ProgressBar, plus the variant number of the layout they came
 * from.
 */
package ai.dordevik.anurasdk.output.binding;

public final class ProgressBinding implements androidx.viewbinding.ViewBinding {
    // Selects which of the layouts sharing this binding it was inflated from
    public final int layoutVariant;

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public final android.widget.ProgressBar progressBar;

    public ProgressBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.widget.ProgressBar progressBar, int layoutVariant) {
        this.layoutVariant = layoutVariant;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
    }

    @Override
    public android.view.View getRoot() {
        // Variant 0 and the default branch both return rootLayout, so the variant never changes
        // the root.
        switch (layoutVariant) {
            case 0:
                return rootLayout;
            default:
                return rootLayout;
        }
    }
}
