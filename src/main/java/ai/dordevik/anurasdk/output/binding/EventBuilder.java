/*
 * Holds one question page's root, option list and title plus a caller-supplied variant, all final
 * and set once by the constructor.
 */
package ai.dordevik.anurasdk.output.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of a self-test question page (layout aijkjcy_item_self_test_question_page). */
public final class EventBuilder implements ViewBinding {
    public final int variant;
    public final LinearLayout root;
    /**
     * Declared as View though the constructor takes a RecyclerView and a TextView, so callers cast
     * before using list or text methods.
     */
    public final View questionOptionList;
    public final View questionTitle;

    public EventBuilder(LinearLayout root, RecyclerView questionOptionList, TextView questionTitle, int variant) {
        this.variant = variant;
        this.root = root;
        this.questionOptionList = questionOptionList;
        this.questionTitle = questionTitle;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
