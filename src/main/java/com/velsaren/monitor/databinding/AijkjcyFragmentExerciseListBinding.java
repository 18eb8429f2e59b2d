/*
 * Inflates the exercise-list layout and holds its one required view, the areas RecyclerView.
 * inflate attaches the root to parent only when asked. If the list is absent, it throws with the
 * id's name. getRoot returns the layout root.
 */
package com.velsaren.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsaren.monitor.R;

/** View binding of aijkjcy_fragment_exercise_list. */
public final class AijkjcyFragmentExerciseListBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final RecyclerView exerciseAreasList;

    private AijkjcyFragmentExerciseListBinding(ConstraintLayout rootView, RecyclerView exerciseAreasList) {
        this.rootView = rootView;
        this.exerciseAreasList = exerciseAreasList;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AijkjcyFragmentExerciseListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false gives the root parent's layout params without
        // adding it twice.
        View root = inflater.inflate(R.layout.aijkjcy_fragment_exercise_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RecyclerView list = ViewBindings.findChildViewById(root, R.id.exercise_areas_list);
        if (list == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.exercise_areas_list));
        }
        // The cast requires the layout's root to be a ConstraintLayout.
        return new AijkjcyFragmentExerciseListBinding((ConstraintLayout) root, list);
    }
}
