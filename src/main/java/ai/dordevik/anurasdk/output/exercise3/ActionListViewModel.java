/*
 * Holds state for a list of exercise actions: plain int counters plus LiveData for progress,
 * header phase data and a duration list. buildActionItems turns ActionGroup models into one flat
 * list of TrainTitle and TrainAction items.
 */
package ai.dordevik.anurasdk.output.exercise3;

import ai.dordevik.anurasdk.output.train2.TrainAction;
import ai.dordevik.anurasdk.output.train2.TrainDetailHeaderData;
import ai.dordevik.anurasdk.output.train2.TrainTitle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velsaren.monitor.exercise.model.Action;
import com.velsaren.monitor.exercise.model.ActionGroup;

import java.util.ArrayList;
import java.util.List;

public final class ActionListViewModel extends ViewModel {
    /**
     * Starts at -1, below any valid list index.
     */
    public int position = -1;
    public int step;
    public int stepCount;
    /**
     * Seeded with 0 rather than left empty, so an observer gets a value as soon as it subscribes.
     */
    public final MutableLiveData<Float> progressLiveData = new MutableLiveData<>(Float.valueOf(0.0F));
    public final MutableLiveData<TrainDetailHeaderData> phaseLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<Object>> durationLiveData = new MutableLiveData<>();

    // Flattens the groups into a list of group titles, each followed by its actions
    public static final ArrayList buildActionItems(ActionListViewModel actionListViewModel, List list) {
        // Group order and action order are kept. For example, groups holding 2 and 1 actions give
        // 5 items: title, action, action, title, action. A group with no actions adds only its
        // title, and an empty list gives an empty result.
        ArrayList items = new ArrayList<>();
        for (ActionGroup group : (List<ActionGroup>) list) {
            items.add(new TrainTitle(group.getGroup(), group.getType(), group.getRepeat()));
            for (Action action : group.getActions()) {
                items.add(new TrainAction(action));
            }
        }
        return items;
    }
}
