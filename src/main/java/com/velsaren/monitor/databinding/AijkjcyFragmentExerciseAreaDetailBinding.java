/*
 * Inflates the exercise-area detail layout and holds its views as typed fields. inflate builds the
 * layout unattached and adds the root to parent only when asked. It then looks up six child views
 * in a fixed order. The first view not found stops the chain, and the thrown error names it.
 * getRoot returns the root for the host to show.
 */
package com.velsaren.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsaren.monitor.R;

/** View binding of aijkjcy_fragment_exercise_area_detail. */
public final class AijkjcyFragmentExerciseAreaDetailBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView back;
    /**
     * Bound from exercise_area_background, not from an id matching its name.
     */
    public final ImageView coverImage;
    public final TextView countText;
    public final RecyclerView exerciseActionList;
    public final Space spacer;
    /**
     * Bound from R.id.title.
     */
    public final TextView subtitleText;

    private AijkjcyFragmentExerciseAreaDetailBinding(ConstraintLayout rootView, ImageView back, ImageView coverImage,
            TextView countText, RecyclerView exerciseActionList, Space spacer, TextView subtitleText) {
        this.rootView = rootView;
        this.back = back;
        this.coverImage = coverImage;
        this.countText = countText;
        this.exerciseActionList = exerciseActionList;
        this.spacer = spacer;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AijkjcyFragmentExerciseAreaDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false gives the root layout params from parent without
        // adding it, so attaching stays the caller's choice.
        View root = inflater.inflate(R.layout.aijkjcy_fragment_exercise_area_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id always holds the id being looked up, so the error names the missing view; e.g. a
        // missing count view leaves id at R.id.exercise_action_count.
        int id = R.id.back;
        ImageView back = ViewBindings.findChildViewById(root, id);
        if (back != null) {
            id = R.id.exercise_area_background;
            ImageView cover = ViewBindings.findChildViewById(root, id);
            if (cover != null) {
                id = R.id.exercise_action_count;
                TextView count = ViewBindings.findChildViewById(root, id);
                if (count != null) {
                    id = R.id.exercise_action_list;
                    RecyclerView list = ViewBindings.findChildViewById(root, id);
                    if (list != null) {
                        id = R.id.space;
                        Space space = ViewBindings.findChildViewById(root, id);
                        if (space != null) {
                            id = R.id.title;
                            TextView title = ViewBindings.findChildViewById(root, id);
                            if (title != null) {
                                // The cast requires the layout's root to be a ConstraintLayout.
                                return new AijkjcyFragmentExerciseAreaDetailBinding((ConstraintLayout) root, back, cover,
                                        count, list, space, title);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
