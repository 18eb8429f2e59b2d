/*
 * Runnable that acts on a Toolbar when run. Kind 0 collapses the expanded action view, and any
 * other kind invalidates the menu.
 */
package ai.dordevik.anurasdk.output.ui;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarAction implements Runnable {
    public final int kind;
    public final Toolbar toolbar;

    public ToolbarAction(Toolbar toolbar, int kind) {
        this.kind = kind;
        this.toolbar = toolbar;
    }
        @Override
        public final void run() {
            switch (this.kind) {
                case 0:
                    this.toolbar.collapseActionView();
                    return;

                // Any kind other than 0 takes this branch.
                default:
                    this.toolbar.invalidateMenu();
                    return;
            }
        }
    }
