/*
 * Wraps a small login dialog whose root is a ConstraintLayout holding a close icon and a login
 * text. bind looks up each required child by id and builds the binding only when all four exist.
 * Otherwise it fails with the missing view's resource name. getRoot returns the root for every
 * variant.
 */
package ai.dordevik.anurasdk.output.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsaren.monitor.R;

public final class LoginDialogBinding implements ViewBinding {
    // Identifies which layout this binding wraps.
    public final int variant;
    public final ConstraintLayout rootLayout;
    public final ImageView closeButton;
    public final TextView loginText;

    public LoginDialogBinding(ConstraintLayout rootLayout, ImageView closeButton, TextView loginText, int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
        this.loginText = loginText;
    }

    /**
     * Checks close, content, login and space in that order, and id is updated before each lookup,
     * so at the first miss id names the absent view. For example, if login is missing, the message
     * ends with the resource name of R.id.login. The content and space views are only checked for
     * presence and are not stored.
     */
    public static LoginDialogBinding bind(View view) {
        int id = R.id.close;
        ImageView closeButton = ViewBindings.findChildViewById(view, id);
        if (closeButton != null) {
            id = R.id.content;
            if (ViewBindings.<LinearLayout>findChildViewById(view, id) != null) {
                id = R.id.login;
                TextView loginText = ViewBindings.findChildViewById(view, id);
                if (loginText != null) {
                    id = R.id.space;
                    if (ViewBindings.<Space>findChildViewById(view, id) != null) {
                        // The view passed in must itself be the ConstraintLayout root or this cast
                        // throws; bind always tags its result 3.
                        return new LoginDialogBinding((ConstraintLayout) view, closeButton, loginText, 3);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        switch (this.variant) {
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

    public LoginDialogBinding(ConstraintLayout rootLayout, TextView loginText, ImageView closeButton) {
        this.variant = 0;
        this.rootLayout = rootLayout;
        this.loginText = loginText;
        this.closeButton = closeButton;
    }
}
